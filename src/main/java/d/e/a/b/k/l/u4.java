/*
 * Supplies a Firebase encoders Configurator that wires value classes to encoder singletons. A
 * caller hands an EncoderConfig to configure, which makes 108 registerEncoder calls, each pairing
 * a class literal with the a_4 field of an encoder class. The encoders shown here, such as s2,
 * cast their value to the class paired with them in this file, so both sides must name the same
 * class.
 */
package d.e.a.b.k.l;

/**
 * Registers each value class with the a_4 singleton of its paired class, one call per pair.
 */
public final class u4 implements com.google.firebase.encoders.config.Configurator {
    /**
     * The field is typed as the Configurator interface rather than u4. It holds the only instance,
     * because the constructor is private.
     */
    public static final com.google.firebase.encoders.config.Configurator a = new u4();

    private u4() {
    }

    /**
     * The method only registers: it returns nothing and keeps no state, so calling it on another
     * config repeats the same registrations.
     */
    @Override
    public final void configure(com.google.firebase.encoders.config.EncoderConfig configBuilder) {
        // Each call reads the static a_4 of its encoder class, which loads that class and builds
        // its descriptors before the registration happens.
        configBuilder.registerEncoder(k6.class, v2.a_4);
        configBuilder.registerEncoder(w7.class, m4.a_4);
        configBuilder.registerEncoder(l6.class, w2.a_4);
        configBuilder.registerEncoder(o6.class, y2.a_4);
        configBuilder.registerEncoder(m6.class, x2.a_4);
        configBuilder.registerEncoder(n6.class, z2.a_4);
        configBuilder.registerEncoder(p5.class, e2.a_4);
        configBuilder.registerEncoder(o5.class, c2.a_4);
        configBuilder.registerEncoder(x5.class, o2.a_4);
        configBuilder.registerEncoder(s7.class, g4.a_4);
        configBuilder.registerEncoder(n5.class, b2.a_4);
        configBuilder.registerEncoder(m5.class, a2.a_4);
        // u6, s7, s6, t6, t and s5 are empty final classes, yet each still gets its own encoder.
        configBuilder.registerEncoder(u6.class, i3.a_4);
        configBuilder.registerEncoder(p8.class, k2.a_4);
        configBuilder.registerEncoder(v5.class, m2.a_4);
        // t5 here and u further down, paired with j2 and s0, both override equals and hashCode.
        configBuilder.registerEncoder(t5.class, j2.a_4);
        configBuilder.registerEncoder(v6.class, j3.a_4);
        configBuilder.registerEncoder(p7.class, c4.a_4);
        configBuilder.registerEncoder(q7.class, d4.a_4);
        configBuilder.registerEncoder(s6.class, g3.a_4);
        configBuilder.registerEncoder(o8.class, k1.a_4);
        configBuilder.registerEncoder(t6.class, h3.a_4);
        configBuilder.registerEncoder(w6.class, k3.a_4);
        configBuilder.registerEncoder(z6.class, n3.a_4);
        configBuilder.registerEncoder(y6.class, m3.a_4);
        configBuilder.registerEncoder(x6.class, l3.a_4);
        // e7 goes to s3, whose encode casts to e7. Renaming either side without the other makes
        // encoding fail with ClassCastException.
        configBuilder.registerEncoder(e7.class, s3.a_4);
        configBuilder.registerEncoder(f7.class, t3.a_4);
        configBuilder.registerEncoder(h7.class, v3.a_4);
        configBuilder.registerEncoder(g7.class, u3.a_4);
        configBuilder.registerEncoder(r6.class, f3.a_4);
        configBuilder.registerEncoder(j7.class, w3.a_4);
        configBuilder.registerEncoder(k7.class, x3.a_4);
        configBuilder.registerEncoder(l7.class, y3.a_4);
        configBuilder.registerEncoder(m7.class, z3.a_4);
        configBuilder.registerEncoder(o7.class, a4.a_4);
        configBuilder.registerEncoder(n7.class, b4.a_4);
        configBuilder.registerEncoder(d7.class, o3.a_4);
        configBuilder.registerEncoder(e6.class, t2.a_4);
        configBuilder.registerEncoder(b7.class, q3.a_4);
        configBuilder.registerEncoder(a7.class, p3.a_4);
        configBuilder.registerEncoder(c7.class, r3.a_4);
        configBuilder.registerEncoder(r7.class, e4.a_4);
        configBuilder.registerEncoder(a8.class, q4.a_4);
        configBuilder.registerEncoder(a5.class, p1.a_4);
        configBuilder.registerEncoder(y4.class, n1.a_4);
        configBuilder.registerEncoder(x4.class, m1.a_4);
        configBuilder.registerEncoder(z4.class, o1.a_4);
        configBuilder.registerEncoder(c5.class, r1.a_4);
        configBuilder.registerEncoder(b5.class, q1.a_4);
        configBuilder.registerEncoder(d5.class, s1.a_4);
        // e5 and f5 go to t1 and u1, which declare identical descriptors but cast to e5 and f5, so
        // swapping the two encoders would break both.
        configBuilder.registerEncoder(e5.class, t1.a_4);
        configBuilder.registerEncoder(f5.class, u1.a_4);
        configBuilder.registerEncoder(h5.class, v1.a_4);
        configBuilder.registerEncoder(i5.class, w1.a_4);
        configBuilder.registerEncoder(j0.class, g1.a_4);
        configBuilder.registerEncoder(l0.class, i1.a_4);
        configBuilder.registerEncoder(k0.class, h1.a_4);
        configBuilder.registerEncoder(c6.class, r2.a_4);
        configBuilder.registerEncoder(q5.class, f2.a_4);
        configBuilder.registerEncoder(r.class, n0.a_4);
        configBuilder.registerEncoder(q.class, o0.a_4);
        configBuilder.registerEncoder(r5.class, h2.a_4);
        configBuilder.registerEncoder(t.class, p0.a_4);
        configBuilder.registerEncoder(s.class, q0.a_4);
        configBuilder.registerEncoder(x.class, t0.a_4);
        configBuilder.registerEncoder(w.class, u0.a_4);
        configBuilder.registerEncoder(v.class, r0.a_4);
        configBuilder.registerEncoder(u.class, s0.a_4);
        configBuilder.registerEncoder(z.class, v0.a_4);
        configBuilder.registerEncoder(y.class, w0.a_4);
        configBuilder.registerEncoder(c0.class, x0.a_4);
        configBuilder.registerEncoder(a0.class, y0.a_4);
        configBuilder.registerEncoder(i0.class, e1.a_4);
        configBuilder.registerEncoder(h0.class, f1.a_4);
        configBuilder.registerEncoder(e0.class, z0.a_4);
        configBuilder.registerEncoder(d0.class, a1.a_4);
        configBuilder.registerEncoder(g0.class, b1.a_4);
        configBuilder.registerEncoder(f0.class, d1.a_4);
        configBuilder.registerEncoder(i8.class, j4.a_4);
        configBuilder.registerEncoder(b8.class, g2.a_4);
        configBuilder.registerEncoder(f8.class, d3.a_4);
        configBuilder.registerEncoder(e8.class, c3.a_4);
        configBuilder.registerEncoder(c8.class, l2.a_4);
        configBuilder.registerEncoder(h8.class, i4.a_4);
        configBuilder.registerEncoder(g8.class, h4.a_4);
        configBuilder.registerEncoder(k8.class, k4.a_4);
        configBuilder.registerEncoder(d8.class, p2.a_4);
        // n8 goes to s4, with the fields result and ok, and m8 goes to t4, with numSamples,
        // errorCode and metricResults.
        configBuilder.registerEncoder(n8.class, s4.a_4);
        configBuilder.registerEncoder(m8.class, t4.a_4);
        configBuilder.registerEncoder(l8.class, r4.a_4);
        configBuilder.registerEncoder(t7.class, l4.a_4);
        configBuilder.registerEncoder(b6.class, q2.a_4);
        // f6 goes to u2, whose only field is api.
        configBuilder.registerEncoder(f6.class, u2.a_4);
        configBuilder.registerEncoder(w4.class, l1.a_4);
        configBuilder.registerEncoder(w5.class, n2.a_4);
        // d6 goes to s2, which declares the options, eventType and errorCode fields with tags 1 to
        // 3.
        configBuilder.registerEncoder(d6.class, s2.a_4);
        configBuilder.registerEncoder(s5.class, i2.a_4);
        configBuilder.registerEncoder(q6.class, b3.a_4);
        configBuilder.registerEncoder(p6.class, a3.a_4);
        configBuilder.registerEncoder(p.class, m0.a_4);
        configBuilder.registerEncoder(x7.class, n4.a_4);
        configBuilder.registerEncoder(z7.class, p4.a_4);
        configBuilder.registerEncoder(y7.class, o4.a_4);
        configBuilder.registerEncoder(v4.class, j1.a_4);
        configBuilder.registerEncoder(l5.class, z1.a_4);
        configBuilder.registerEncoder(k5.class, y1.a_4);
        configBuilder.registerEncoder(j5.class, x1.a_4);
    }
}
