/*
 * Stand-in for the Applozic chat SDK's conversation screen: not served by a registry and there is
 * no chat server, so a plain screen that shows whom the chat is with (the "userId" and
 * "displayName" extras), or the conversation list's title when none is given.
 */
package com.applozic.mobicomkit.uiwidgets.conversation.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class ConversationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK reads the user id as a String extra.
        String userId = getIntent().getStringExtra("userId");
        String displayName = getIntent().getStringExtra("displayName");

        TextView textView = new TextView(this);
        if (userId == null && displayName == null) {
            textView.setText("Conversations");
        } else {
            textView.setText("Chat with " + displayName + " (userId: " + userId + ")");
        }
        setContentView(textView);
    }
}
