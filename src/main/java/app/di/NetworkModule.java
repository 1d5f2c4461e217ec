package app.di;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

import m.d0;
import m.z;

import p.b0;
import p.f0;
import p.g0;
import p.x;

import app.vpn.network.ApiService;
import app.vpn.network.TaggingSocketFactory;

public final class NetworkModule {

    public final g0 provideRetrofit() {
        d0.b clientBuilder = new d0.b();
        SocketFactory factory = SocketFactory.getDefault();
        TaggingSocketFactory socketFactory = new TaggingSocketFactory(factory);
        // Plain socket factories are the only ones allowed here; an SSL factory is rejected.
        if ((Object) socketFactory instanceof SSLSocketFactory) {
            throw new IllegalArgumentException("socketFactory instanceof SSLSocketFactory");
        }
        clientBuilder.l = socketFactory;
        d0 client = new d0(clientBuilder);
        b0 platform = b0.c;
        List converterFactories = new ArrayList<>();
        List callAdapterFactories = new ArrayList<>();
        Objects.requireNonNull("https://service.example", "baseUrl == null");
        z baseUrl = z.c("https://service.example");
        Objects.requireNonNull(baseUrl, "baseUrl == null");
        List<String> pathSegments = baseUrl.f;
        // The last path segment must be empty, so the base URL has to end with "/".
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            String message = "baseUrl must end in /: " + baseUrl;
            throw new IllegalArgumentException(message);
        }
        m.j_2.a callFactory = Objects.requireNonNull((m.j_2.a) Objects.requireNonNull(client, "client == null"), "factory == null");
        // The call adapter comes before the platform defaults, so it is tried first.
        callAdapterFactories.add((p.e_2.a) Objects.requireNonNull(new p.l0.a.h_2(null, false), "factory == null"));
        g.d.c.j_2 gson = new g.d.c.j_2();
        converterFactories.add((p.j_2.a) Objects.requireNonNull(new p.m0.a.a(gson), "factory == null"));
        if (callFactory == null) {
            d0.b defaultBuilder = new d0.b();
            callFactory = new d0(defaultBuilder);
        }
        Executor executor = platform.a();
        List adapterFactories = new ArrayList<>(callAdapterFactories);
        adapterFactories.addAll(platform.a(executor));
        // Counts one built-in converter first, then the user converters, then an optional platform
        // one; e.g., one Gson converter with the flag set gives 3.
        int converterCount = converterFactories.size() + 1 + (platform.a ? 1 : 0);
        List converters = new ArrayList<>(converterCount);
        // The built-in converter goes first so it runs ahead of Gson.
        converters.add(new p.c());
        converters.addAll(converterFactories);
        converters.addAll(platform.a ? Collections.singletonList(x.a) : Collections.emptyList());
        List unmodifiableConverters = Collections.unmodifiableList(converters);
        List unmodifiableAdapters = Collections.unmodifiableList(adapterFactories);
        // The final false turns off eager validation, so the check in createVpnApi does not run.
        g0 retrofit = new g0(callFactory, baseUrl, unmodifiableConverters, unmodifiableAdapters, executor, false);
        return retrofit;
    }

    public final ApiService createVpnApi(g0 retrofit) {
        if (!ApiService.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        // The API interface and all its super-interfaces must be non-generic.
        Deque deque = new ArrayDeque<>(1);
        deque.add(ApiService.class);
        while (!deque.isEmpty()) {
            Class current = (Class) deque.removeFirst();
            if (current.getTypeParameters().length != 0) {
                StringBuilder builder = new StringBuilder("Type parameters are unsupported on ");
                builder.append(current.getName());
                if (current != ApiService.class) {
                    builder.append(" which is an interface of ");
                    builder.append(ApiService.class.getName());
                }
                throw new IllegalArgumentException(builder.toString());
            }
            Collections.addAll(deque, current.getInterfaces());
        }
        if (retrofit.f) {
            b0 platform = b0.c;
            for (Method method : ApiService.class.getDeclaredMethods()) {
                // Default-platform and static methods are skipped; all others are parsed up front.
                if (!platform.a(method) && !Modifier.isStatic(method.getModifiers())) {
                    retrofit.a(method);
                }
            }
        }
        // Each call on the proxy goes through f0, which is bound to this retrofit instance.
        Object proxy = Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class[]{ApiService.class},
                new f0(retrofit, ApiService.class));
        return (ApiService) proxy;
    }

}
