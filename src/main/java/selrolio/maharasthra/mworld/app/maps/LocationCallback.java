/*
 * Single-method callback that receives an Android Location through gotLocation, declared final.
 */
package selrolio.maharasthra.mworld.app.maps;

import android.location.Location;

public interface LocationCallback {
	public void gotLocation(final Location location);
}
