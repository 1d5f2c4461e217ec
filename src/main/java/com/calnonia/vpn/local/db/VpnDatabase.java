package com.calnonia.vpn.local.db;

import app.data.dao.ServerDao;
import app.data.dao.SubscriptionDao;

import f.t.g_2;

/**
 * Declares one DAO accessor per table group; implementations supply the schema and the instances.
 */
public abstract class VpnDatabase extends g_2 {
  public abstract ServerDao getServerDao();

  public abstract SubscriptionDao getSubscriptionDao();
}
