// Stand-in for io.agora.rtc2.ClientRoleOptions (Agora RTC SDK, not served here): the role options the stand-in
// engine reports with a role change.
package io.agora.rtc2;

public class ClientRoleOptions {
}
