package com.google.firebase.remoteconfig.p;

import d.c.c.q;

import java.io.IOException;

public final class l extends d.c.c.i_2<l, l.a_2> implements m {
    private static final l h = new l();
    private static volatile q<l> i;
    /**
     * Presence bits: 1 marks e as set, 2 marks f, 4 marks g; j(), h() and i() test them.
     */
    private int d_5;
    private int e;
    private long f;
    private String g = "";

    public static final class a_2 extends d.c.c.i_2.b_2<l, a_2> implements m {
        private a_2() {
            super(l.h);
        }
    }

    static {
        h.e();
    }

    private l() {
    }


    public static q<l> l() {
        return h.c();
    }

    protected final Object a(d.c.c.i_2.j_2 methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new l();
            case IS_INITIALIZED:
                return h;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new a_2();
            case VISIT:
                d.c.c.i_2.k_2 visitor = (d.c.c.i_2.k_2) arg0;
                l other = (l) arg1;
                this.e = visitor.a(j(), this.e, other.j(), other.e);
                this.f = visitor.a(h(), this.f, other.h(), other.f);
                this.g = visitor.a(i(), this.g, other.i(), other.g);
                // Presence bits are OR-ed in only for this one visitor; any other visitor leaves
                // d_5 unchanged.
                if (visitor == d.c.c.i_2.i_3.a) {
                    this.d_5 |= other.d_5;
                }
                return this;
            case MERGE_FROM_STREAM:
                d.c.c.e_2 input = (d.c.c.e_2) arg0;
                d.c.c.g_2 extensionRegistry = (d.c.c.g_2) arg1;
                boolean done = false;
                // Tag 0 ends the input; unknown tags are skipped until a(tag, input) reports the end
                while (!done) {
                    try {
                        int tag = input.q();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            this.d_5 |= 1;
                            this.e = input.g();
                        } else if (tag == 17) {
                            this.d_5 |= 2;
                            this.f = input.f();
                        } else if (tag == 26) {
                            // The string is read before bit 4 is set, so a failed read leaves g
                            // marked absent.
                            String s = input.o();
                            this.d_5 |= 4;
                            this.g = s;
                        } else if (!a(tag, input)) {
                            done = true;
                        }
                    } catch (d.c.c.k_2 e) {
                        // Parse failures leave as RuntimeException; an IOException is first
                        // wrapped in k_2 so callers always find a k_2 as the cause.
                        e.a(this);
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        d.c.c.k_2 exception = new d.c.c.k_2(e2.getMessage());
                        exception.a(this);
                        throw new RuntimeException(exception);
                    }
                }
                return h;
            case GET_DEFAULT_INSTANCE:
                return h;
            case GET_PARSER:
                // Double-checked locking on the volatile field builds the parser at most once
                // across threads.
                if (i == null) {
                    synchronized (l.class) {
                        if (i == null) {
                            i = new d.c.c.i_2.c_2<>(h);
                        }
                    }
                }
                return i;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public boolean h() {
        return (this.d_5 & 2) == 2;
    }

    public boolean i() {
        return (this.d_5 & 4) == 4;
    }

    public boolean j() {
        return (this.d_5 & 1) == 1;
    }
}
