package app.base.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the support service of the maker's SDK, which no registry serves: start() starts
 * it with the caller's name in the "caller" extra, and it does no more, since its real work
 * belongs to that SDK.
 */
public class SupportService extends Service {

    public static void start(Context context, String caller) {
        context.startService(new Intent(context, SupportService.class).putExtra("caller", caller));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
