/*
 * Signals an unregistered DaoType; the constructor only logs it, leaving the exception message
 * null.
 */
package com.meltavex.photo.android.dao;

import android.util.Log;

public class NotFoundDaoException extends Exception {
	
	public NotFoundDaoException(Object type) {
		super();
		Log.d("NotFoundDAOException", type + "not found in DAOFactory");
	}

}
