// Stand-in for the ad SDK's download type com.ss.android.a.a.c.f: the download model
// com.ss.android.a.a.b.c/f only stores and returns it, so the type alone is needed here.
package com.ss.android.a.a.c;

public interface f {
}
