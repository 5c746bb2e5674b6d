// Stand-in for the RTSP SDK's native H.264 decoder: there is no decoder here, so every call returns the failure code -1.
package com.symera;

public class RtspH264Decoder {
    private static final int FAIL = -1;

    public static int StartRtspData(int id, String url, byte[] frameInfo) {
        return FAIL;
    }

    public static int ReceiveRTSPData(int id) {
        return FAIL;
    }

    public static int ReceiveYUVData(int id, int[] videoInfo, byte[] y, byte[] u, byte[] v) {
        return FAIL;
    }

    public static int StopRtspData(int id) {
        return FAIL;
    }

    public static int CaptureBMP(int id, byte[] bmp) {
        return FAIL;
    }

    public static int StartRecordMp4(int id, String filePath) {
        return FAIL;
    }

    public static int StopRecordMp4(int id) {
        return FAIL;
    }
}
