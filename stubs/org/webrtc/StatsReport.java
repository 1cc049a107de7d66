// Stands in for WebRTC's StatsReport (native media engine); the stand-in engine keeps no statistics.
package org.webrtc;

public class StatsReport {
}
