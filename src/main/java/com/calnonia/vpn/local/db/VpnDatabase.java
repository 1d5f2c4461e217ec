/*
 * Declares the abstract database type whose two accessors hand out the server and subscription
 * data access objects.
 */
package com.calnonia.vpn.local.db;

import app.data.dao.ServerDao;
import app.data.dao.SubscriptionDao;

import androidx.room.RoomDatabase;

public abstract class VpnDatabase extends RoomDatabase {
  public abstract ServerDao getServerDao();

  public abstract SubscriptionDao getSubscriptionDao();
}
