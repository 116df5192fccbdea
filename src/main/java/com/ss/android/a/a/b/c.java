/*
 * Read-only accessor contract for string, flag, numeric, map, list and JSON values plus two object
 * references; f implements it from builder-supplied fields.
 */
package com.ss.android.a.a.b;

import com.ss.android.socialbase.downloader.c.x;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface c {
    boolean k();

    boolean v();

    String a();

    String d();

    String e();

    long c();

    Map<String, String> f();

    boolean g();

    boolean h();

    boolean i();

    boolean n();

    String j();

    String o();

    String m();

    String p();

    int l();

    List<String> r();

    com.ss.android.a.a.c.b q();

    int t();

    JSONObject s();

    long b();

    x w();

    com.ss.android.a.a.c.f u();
}
