// Stand-in for the RTSP SDK's stream description (filled from bytes by G.BytesToObj).
package com.symera;

public class FrameInfo {
    public int st_0_width;
    public int st_1_height;
    public int st_2_rate;
}
