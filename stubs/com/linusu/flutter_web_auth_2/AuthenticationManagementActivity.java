// Stand-in for the Flutter web auth plugin's activity: a plain Activity that starts the tabs.
package com.linusu.flutter_web_auth_2;

import android.app.Activity;

public class AuthenticationManagementActivity extends Activity {
}
