/*
 * Holds one shared instance of each Dao. The factory is created eagerly in a static initializer,
 * registers the Daos by DaoType when constructed, and hands them out through getDao, which throws
 * NotFoundDaoException for an unregistered type.
 */
package com.meltavex.photo.android.dao;

import com.meltavex.photo.android.queue.QueueGroupStore;
import com.meltavex.photo.android.queue.QueueImageStore;

import java.util.HashMap;
import java.util.Map;

public final class DaoFactory {
	private static DaoFactory instance;
	static {
		instance = new DaoFactory();
	}
	public Map daos = new HashMap();

	private DaoFactory() {
		registerDaos();
	}

	public static DaoFactory getInstance() {
		return instance;
	}

	/**
	 * Callers cast the result to the concrete class registered for the type.
	 */
	public Dao getDao(DaoType type) throws NotFoundDaoException {
		Dao d = (Dao) daos.get(type);
		if (d == null) {
			throw new NotFoundDaoException(type);
		}
		return d;
	}

	void registerDaos() {
		daos.put(DaoType.ACCOUNT, new AccountDao());
		daos.put(DaoType.STAMP, new StampStore());
		daos.put(DaoType.STAMP_JSON, new PhotoChartStore());
		daos.put(DaoType.QUEUE_GROUP, new QueueGroupStore());
		daos.put(DaoType.QUEUE_IMAGE_DATA, new QueueImageStore());

	}
}
