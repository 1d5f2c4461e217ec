/*
 * Contract for an ad backend. It places banners by BannerPlacement, gates an interstitial behind
 * allowShow and shows it through showAfterDelay, and exposes Rx streams for the interstitial's
 * ready and dismiss events.
 */
package app.ads;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Observable;
import kotlin.Unit;

public interface AdsController {
    // 初始化广告
    void initialize(AppCompatActivity act);

    // 显示banner广告，允许指定广告显示位置
    void showBanner(ViewGroup parent, BannerPlacement placement);

    // 延迟后显示插屏广告
    void showAfterDelay(long delay);

    // 允许显示插屏
    void allowShow();

    // 插屏是否准备好了
    boolean isInterstitialReady();

    void onPause();

    // 销毁广告资源
    void destroy(AppCompatActivity act);

    // 插屏准备事件
    Observable<Boolean> readyEvents();

    // 插屏关闭或者失败事件
    Observable<Unit> dismissEvents();
}
