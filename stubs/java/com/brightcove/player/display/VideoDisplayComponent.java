// Stand-in for the Brightcove Player SDK (com.brightcove.player): what renders a video view's video.
package com.brightcove.player.display;

public class VideoDisplayComponent {
}
