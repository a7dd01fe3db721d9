// Stand-in for the SDK's login, pay, tripartite (ad attribution) and APM (monitoring) modules, which
// are other products' sign-in, billing, ad and monitoring services. It only logs each call and keeps
// it in CALLS, so that tests can read what the SDK started. Registered for ServiceLoader in
// stubs/META-INF/services.
package modules;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.galravex.lib.authentication.ApmModuleInterface;
import com.galravex.lib.authentication.LoginModuleInterface;
import com.galravex.lib.authentication.PayModuleInterface;
import com.galravex.lib.authentication.TripartiteModuleInterface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkModuleStandIn
        implements LoginModuleInterface, PayModuleInterface, TripartiteModuleInterface, ApmModuleInterface {
    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    private static void call(String call) {
        Log.i("SdkModuleStandIn", call);
        CALLS.add(call);
    }

    @Override
    public void loginModuleInit(Context context, int login) {
        call("loginModuleInit " + login);
    }

    @Override
    public void onResume(Activity activity) {
        call("onResume " + activity.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        call("onPause");
    }

    @Override
    public void payModuleInit(Context context, int pay) {
        call("payModuleInit " + pay);
    }

    @Override
    public void tripartitePreLInit(Context context) {
        call("tripartitePreLInit");
    }

    @Override
    public void tripartiteModuleInit(Context context, int tripartite) {
        call("tripartiteModuleInit " + tripartite);
    }

    @Override
    public void apmModulePreInit() {
        call("apmModulePreInit");
    }

    @Override
    public void apmModuleInit(Context context, int tracker, int netSampleRate, int crash) {
        call("apmModuleInit " + tracker + " " + netSampleRate + " " + crash);
    }
}
