/*
 * Holds one process-wide Otto Bus that accepts posts and registrations from any thread.
 */
package li.com.bobsonclinic.provider;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class BusNotifyProvider {
	private static final Bus BUS = new Bus(ThreadEnforcer.ANY);
	
	public static Bus getInstance(){
		return BUS;
	}
	
	private BusNotifyProvider(){}
}
