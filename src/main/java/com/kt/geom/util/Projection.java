/*
 * Reprojects coordinates between proj4j coordinate reference systems. Each CRS gets a sequential
 * id from a shared counter, and these ids key a per-thread cache of CoordinateTransform objects,
 * so each source and target pair is built once per thread. transform() returns the input unchanged
 * for an equal pair and otherwise fills a new ProjCoordinate.
 */
package com.kt.geom.util;

import java.util.HashMap;
import java.util.Map;

import org.osgeo.proj4j.CRSFactory;
import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.osgeo.proj4j.CoordinateTransform;
import org.osgeo.proj4j.CoordinateTransformFactory;
import org.osgeo.proj4j.ProjCoordinate;

public final class Projection {
	private Projection() {}

	public static class CRS {
		private static CRSFactory factory = new CRSFactory();
		
		/**
		 * Both factory methods lock the class, so concurrent creation never hands out one id
		 * twice.
		 */
		public static synchronized CRS createFromParameters(String name, String parameters) {
			return new CRS(crsId++, factory.createFromParameters(name, parameters));
		}
		
		public static synchronized CRS createFromName(String name) {
			return new CRS(crsId++, factory.createFromName(name));
		}

		private static int crsId = 0;
		
		public final int id;
		public final CoordinateReferenceSystem projCRS;
		
		private CRS(int id, CoordinateReferenceSystem projCRS) {
			this.id = id;
			this.projCRS = projCRS;
		}
	}
	
	private static class TransformCache {
		private static CoordinateTransformFactory factory = new CoordinateTransformFactory();
		
		public TransformCache() { }
		
		private Map<Long, CoordinateTransform> cache = new HashMap<>();
		public CoordinateTransform getTransform(CRS source, CRS target) {
			// Pack both ids into one key without letting them overlap
			long key = ((long) source.id << 32) | (target.id & 0xFFFFFFFFL);
			// For source id 1 and target id 2 the key is 0x100000002; a miss builds the transform
			// and stores it for this thread only.
			CoordinateTransform transform = cache.get(key);
			if (transform == null) {
				transform = factory.createTransform(source.projCRS, target.projCRS);
				cache.put(key, transform);
			}
			
			return transform;	
		}
	}

	/* Use ThreadLocal to give each thread its own copy of transform cache */
	private static ThreadLocal<TransformCache> transformCache = new ThreadLocal<TransformCache>() {
		@Override public TransformCache initialValue() {
			return new TransformCache();
		}
	};
	
	public static ProjCoordinate transform(ProjCoordinate projCoord, CRS sourceCRS, CRS targetCRS) {
		// CRS does not override equals, so only the same CRS object skips the transform, and the
		// caller gets its own coordinate object back.
		if (sourceCRS.equals(targetCRS)) {
			return projCoord;
		}
		
		ProjCoordinate result = new ProjCoordinate();
		transformCache.get().getTransform(sourceCRS, targetCRS).transform(projCoord, result);
		return result;
	}
}
