/*
 * Builds one CRS by EPSG code and one UTM zone 33 CRS from a proj string, then projects a
 * longitude/latitude point there and back.
 */
import com.kt.geom.util.Projection;
import org.osgeo.proj4j.ProjCoordinate;

public class Example {
	public static void main(String[] args) {
		Projection.CRS wgs = Projection.CRS.createFromName("EPSG:4326");
		Projection.CRS utm = Projection.CRS.createFromParameters("utm33", "+proj=utm +zone=33 +datum=WGS84 +units=m +no_defs");
		ProjCoordinate p = Projection.transform(new ProjCoordinate(15, 52), wgs, utm);
		System.out.println("UTM 33N: " + p);
		System.out.println("back: " + Projection.transform(p, utm, wgs));
	}
}
