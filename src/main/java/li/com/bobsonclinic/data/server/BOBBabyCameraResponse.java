/*
 * Wraps the baby's camera, with its stream address, alongside the BOBResponse status and message.
 */
package li.com.bobsonclinic.data.server;

import li.com.bobsonclinic.data.BOBBabyCamera;
import li.com.bobsonclinic.data.server.base.BOBResponse;

/**
 * Reply holding the baby's camera.
 */
public class BOBBabyCameraResponse extends BOBResponse {
    private BOBBabyCamera camera;

    public BOBBabyCamera getCamera() {
        return camera;
    }
}
