// Stand-in for the ad SDK's download type com.ss.android.a.a.c.b: the download model
// com.ss.android.a.a.b.c/f only names it as a return type, so the type alone is needed here.
package com.ss.android.a.a.c;

public interface b {
}
