// Stand-in for the ad SDK's downloader type com.ss.android.socialbase.downloader.c.x: the download
// model com.ss.android.a.a.b.c/f only stores and returns it, so the type alone is needed here.
package com.ss.android.socialbase.downloader.c;

public interface x {
}
