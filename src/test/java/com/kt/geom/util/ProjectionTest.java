/*
 * Tests Projection with a shared geographic CRS field: projection to web mercator by code,
 * projection to UTM by parameters with a round trip, distinct ids from concurrent CRS creation,
 * the input returned unchanged for identical systems, and an exception for an unknown code.
 */
package com.kt.geom.util;

import static org.junit.Assert.*;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.osgeo.proj4j.ProjCoordinate;
import org.osgeo.proj4j.UnknownAuthorityCodeException;

public class ProjectionTest {
	Projection.CRS wgs = Projection.CRS.createFromName("EPSG:4326");

	@Test public void byName() {
		ProjCoordinate p = Projection.transform(new ProjCoordinate(15, 52), wgs, Projection.CRS.createFromName("EPSG:3857"));
		assertEquals(1669792.36, p.x, 0.01);
		assertEquals(6800125.45, p.y, 0.01);
	}

	@Test public void byParametersAndBack() {
		Projection.CRS utm = Projection.CRS.createFromParameters("utm33", "+proj=utm +zone=33 +datum=WGS84 +units=m +no_defs");
		ProjCoordinate p = Projection.transform(new ProjCoordinate(15, 52), wgs, utm);
		// Longitude 15 is the central meridian of UTM zone 33, so the easting equals the 500000 m
		// false easting.
		assertEquals(500000, p.x, 0.01);
		ProjCoordinate q = Projection.transform(p, utm, wgs);
		assertEquals(15, q.x, 1e-9);
		assertEquals(52, q.y, 1e-9);
	}

	@Test public void idsUniqueAcrossThreads() throws Exception {
		Set<Integer> ids = ConcurrentHashMap.newKeySet();
		Thread[] ts = new Thread[8];
		for (int i = 0; i < ts.length; i++) {
			ts[i] = new Thread(() -> {
				for (int j = 0; j < 2000; j++) {
					ids.add(Projection.CRS.createFromParameters("m", "+proj=longlat +datum=WGS84").id);
				}
			});
			ts[i].start();
		}
		for (Thread t : ts) {
			t.join();
		}
		// Eight threads each create 2000 systems, so 16000 distinct ids shows that no two
		// creations got the same id under concurrency.
		assertEquals(16000, ids.size());
	}

	@Test public void sameCRS() {
		ProjCoordinate p = new ProjCoordinate(15, 52);
		assertSame(p, Projection.transform(p, wgs, wgs));
	}

	@Test(expected = UnknownAuthorityCodeException.class) public void unknownName() {
		Projection.CRS.createFromName("EPSG:999999");
	}
}
