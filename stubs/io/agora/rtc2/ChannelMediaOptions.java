// Stand-in for io.agora.rtc2.ChannelMediaOptions (Agora RTC SDK, not served here): the options of a join; the
// stand-in engine reads the role and profile from them. Unset fields stay null, as in the SDK.
package io.agora.rtc2;

public class ChannelMediaOptions {
    public Integer clientRoleType;
    public Integer channelProfile;
    public Boolean publishCameraTrack;
    public Boolean publishMicrophoneTrack;
    public Boolean publishScreenCaptureVideo;
    public Boolean publishScreenCaptureAudio;
    public Boolean autoSubscribeAudio;
    public Boolean autoSubscribeVideo;
}
