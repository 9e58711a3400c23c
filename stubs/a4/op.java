/*
 * Stand-in for the remote side of a banner ad. There is no ad network: L only marks it released.
 */
package a4;

import android.os.RemoteException;

public class op {
    public boolean released = false;

    /** Releases the ad. */
    public void L() throws RemoteException {
        released = true;
    }
}
