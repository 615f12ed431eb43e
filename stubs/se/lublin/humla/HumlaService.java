// Stand-in for the voice library's service, which is not served: no protocol, no audio. On the
// CONNECT action it takes the Server from the Intent and logs where it would connect.
package se.lublin.humla;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import se.lublin.humla.model.Server;

public class HumlaService extends Service {

    public static final String ACTION_CONNECT = "se.lublin.humla.CONNECT";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_CONNECT.equals(intent.getAction())) {
            Server server = intent.getParcelableExtra("server");
            Log.i("HumlaService", "would connect to " + server.getHost() + ":" + server.getPort()
                    + " as " + server.getUsername());
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
