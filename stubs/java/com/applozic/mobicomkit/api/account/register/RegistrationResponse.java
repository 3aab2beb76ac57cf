/*
 * Stand-in for the Applozic chat SDK's registration result: not served by a registry; the app
 * only passes it through its task listeners.
 */
package com.applozic.mobicomkit.api.account.register;

public class RegistrationResponse {
}
