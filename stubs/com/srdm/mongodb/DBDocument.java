package com.srdm.mongodb;

import java.util.LinkedHashMap;

// Stand-in for the database library's document class, which is not part of this project: a
// database document (a MongoDB-style filter), kept as an ordered map. Nothing here queries a database.
public class DBDocument extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = -3720960834114592251L;

}
