/*
 * Connection observer holding one video sink, fixed at construction; it overrides no observer
 * methods.
 */
package app.rtcp;

import com.zoho.rtcp_core.connection.ConnectionObserver;
import com.zoho.rtcp_core.rtcp.VideoSink;

public final class VideoSinkHolder implements ConnectionObserver {
    public final VideoSink sink;

    public VideoSinkHolder(VideoSink wrapper) {
        this.sink = wrapper;
    }
}
