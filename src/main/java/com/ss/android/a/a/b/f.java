/*
 * Immutable value holder implementing c, built only through the nested builder a, whose a() passes
 * itself to the private constructor. The constructor copies every builder field, but the builder
 * has setters for just four flags and two strings, so everything else keeps the builder defaults.
 * Getters do not always return the field of the same name, and several return constants.
 */
package com.ss.android.a.a.b;

import com.ss.android.socialbase.downloader.c.x;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class f implements c {
    private String a;
    private String d;
    private String e;
    private Map<String, String> f;
    private boolean g;
    private boolean h;
    private boolean i;
    private boolean l;
    private String m;
    private String n;
    private long b;
    private long c;
    private JSONObject j;
    private boolean k;
    private String r;
    private int q;
    private String o;
    private boolean p;
    private boolean t;
    private x u;
    private com.ss.android.a.a.c.f s;

    @Override
    public String a() {
        return a;
    }

    @Override
    public long b() {
        return b;
    }

    @Override
    public long c() {
        return c;
    }

    @Override
    public String d() {
        return d;
    }

    @Override
    public String e() {
        return e;
    }

    @Override
    public Map<String, String> f() {
        return f;
    }

    @Override
    public boolean g() {
        return g;
    }

    @Override
    public boolean h() {
        return h;
    }

    @Override
    public boolean i() {
        return i;
    }

    /**
     * Returns field m, which comes from builder b(String).
     */
    @Override
    public String j() {
        return m;
    }

    /**
     * Returns p, set by builder c(boolean), not field k.
     */
    @Override
    public boolean k() {
        return p;
    }

    @Override
    public int l() {
        return q;
    }

    /**
     * Returns r; no builder setter assigns it, so it is null.
     */
    @Override
    public String m() {
        return r;
    }

    /**
     * Always false, whatever the builder held.
     */
    public boolean n() {
        return false;
    }


    public x w() {
        return u;
    }

    public com.ss.android.a.a.c.f u() {
        return s;
    }

    @Override
    public String p() {
        return o;
    }

    public com.ss.android.a.a.c.b q() {
        return null;
    }

    @Override
    public List<String> r() {
        return null;
    }

    @Override
    public JSONObject s() {
        return null;
    }

    public String o() {
        return null;
    }

    public int t() {
        return 0;
    }

    @Override
    public boolean v() {
        return t;
    }


    public static class a {
        private String c;
        private String r;
        private boolean p;
        /**
         * With these defaults, g() and h() report true unless a(false) or b(false) is called.
         */
        private boolean g = true;
        private String o;
        private String d;
        private boolean h = true;
        private String e;
        private Map<String, String> f;
        private boolean i = false;
        private String m;
        private int q;
        private boolean k = true;
        private boolean l = true;
        private String n;
        private long a;
        private long b;
        private JSONObject j;
        private boolean t;
        private x u;
        private com.ss.android.a.a.c.f s;

        /**
         * Stored as builder field c, which the constructor moves to f.a: new a().a("x").a().a()
         * returns "x".
         */
        public a a(String c) {
            this.c = c;
            return this;
        }


        public a a(boolean g) {
            this.g = g;
            return this;
        }

        /**
         * Each call makes a new f from the builder's current state, so setter calls made later do
         * not change objects already built.
         */
        public f a() {
            return new f(this);
        }

        public a b(String m) {
            this.m = m;
            return this;
        }

        public a b(boolean h) {
            this.h = h;
            return this;
        }

        public a c(boolean p) {
            this.p = p;
            return this;
        }

        public a d(boolean t) {
            this.t = t;
            return this;
        }
    }

    /**
     * Builder fields a, b and c feed f.b, f.c and f.a; all other fields keep their names.
     */
    private f(a builder) {
        b = builder.a;
        c = builder.b;
        a = builder.c;
        d = builder.d;
        e = builder.e;
        f = builder.f;
        g = builder.g;
        h = builder.h;
        i = builder.i;
        j = builder.j;
        k = builder.k;
        l = builder.l;
        m = builder.m;
        n = builder.n;
        o = builder.o;
        p = builder.p;
        q = builder.q;
        r = builder.r;
        s = builder.s;
        t = builder.t;
        u = builder.u;
    }
}
