/*
 * Stand-in for the Applozic chat SDK's login task: not served by a registry and there is no chat
 * server, so it registers the user locally (Applozic.getUser() returns it) and reports success
 * from onPostExecute, on the main thread, as the SDK's task does.
 */
package com.applozic.mobicomkit.api.account.user;

import android.content.Context;
import android.os.AsyncTask;

import com.applozic.mobicomkit.Applozic;
import com.applozic.mobicomkit.api.account.register.RegistrationResponse;

public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {

    public interface TaskListener {
        void onSuccess(RegistrationResponse registrationResponse, Context context);

        void onFailure(RegistrationResponse registrationResponse, Exception exception);
    }

    private final User user;
    private final TaskListener taskListener;
    private final Context context;
    private Exception exception;

    public UserLoginTask(User user, TaskListener listener, Context context) {
        this.user = user;
        this.taskListener = listener;
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            Applozic.getInstance(context).setUser(user);
            return true;
        } catch (Exception e) {
            exception = e;
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            taskListener.onSuccess(new RegistrationResponse(), context);
        } else {
            taskListener.onFailure(null, exception);
        }
    }
}
