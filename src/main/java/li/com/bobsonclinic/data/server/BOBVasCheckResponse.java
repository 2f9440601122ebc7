package li.com.bobsonclinic.data.server;

import li.com.bobsonclinic.data.server.base.BOBResponse;

/**
 * Reply to joining a service or activity: status and message only.
 */
public class BOBVasCheckResponse extends BOBResponse {
}
