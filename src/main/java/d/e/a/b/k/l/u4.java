package d.e.a.b.k.l;

/**
 * Registers each value class with the a_4 singleton of its paired class, one b call per pair.
 */
public final class u4 implements d.e.d.c0.j.a {
    /**
     * Shared instance; the private constructor keeps it the only one.
     */
    public static final d.e.d.c0.j.a a = new u4();

    private u4() {
    }

    @Override
    public final void a(d.e.d.c0.j.b_2 configBuilder) {
        // The right-hand side is always the partner's static a_4, so registration creates no new
        // instances.
        configBuilder.b(k6.class, v2.a_4);
        configBuilder.b(w7.class, m4.a_4);
        configBuilder.b(l6.class, w2.a_4);
        configBuilder.b(o6.class, y2.a_4);
        configBuilder.b(m6.class, x2.a_4);
        configBuilder.b(n6.class, z2.a_4);
        configBuilder.b(p5.class, e2.a_4);
        configBuilder.b(o5.class, c2.a_4);
        configBuilder.b(x5.class, o2.a_4);
        configBuilder.b(s7.class, g4.a_4);
        configBuilder.b(n5.class, b2.a_4);
        configBuilder.b(m5.class, a2.a_4);
        configBuilder.b(u6.class, i3.a_4);
        configBuilder.b(p8.class, k2.a_4);
        configBuilder.b(v5.class, m2.a_4);
        configBuilder.b(t5.class, j2.a_4);
        configBuilder.b(v6.class, j3.a_4);
        configBuilder.b(p7.class, c4.a_4);
        configBuilder.b(q7.class, d4.a_4);
        configBuilder.b(s6.class, g3.a_4);
        configBuilder.b(o8.class, k1.a_4);
        configBuilder.b(t6.class, h3.a_4);
        configBuilder.b(w6.class, k3.a_4);
        configBuilder.b(z6.class, n3.a_4);
        configBuilder.b(y6.class, m3.a_4);
        configBuilder.b(x6.class, l3.a_4);
        configBuilder.b(e7.class, s3.a_4);
        configBuilder.b(f7.class, t3.a_4);
        configBuilder.b(h7.class, v3.a_4);
        configBuilder.b(g7.class, u3.a_4);
        configBuilder.b(r6.class, f3.a_4);
        configBuilder.b(j7.class, w3.a_4);
        configBuilder.b(k7.class, x3.a_4);
        configBuilder.b(l7.class, y3.a_4);
        configBuilder.b(m7.class, z3.a_4);
        configBuilder.b(o7.class, a4.a_4);
        configBuilder.b(n7.class, b4.a_4);
        configBuilder.b(d7.class, o3.a_4);
        configBuilder.b(e6.class, t2.a_4);
        configBuilder.b(b7.class, q3.a_4);
        configBuilder.b(a7.class, p3.a_4);
        configBuilder.b(c7.class, r3.a_4);
        configBuilder.b(r7.class, e4.a_4);
        configBuilder.b(a8.class, q4.a_4);
        configBuilder.b(a5.class, p1.a_4);
        configBuilder.b(y4.class, n1.a_4);
        configBuilder.b(x4.class, m1.a_4);
        configBuilder.b(z4.class, o1.a_4);
        configBuilder.b(c5.class, r1.a_4);
        configBuilder.b(b5.class, q1.a_4);
        configBuilder.b(d5.class, s1.a_4);
        // t1 and u1 share the same names and numbers, but t1 takes only e5 and u1 only f5, so
        // these two lines must not be swapped.
        configBuilder.b(e5.class, t1.a_4);
        configBuilder.b(f5.class, u1.a_4);
        configBuilder.b(h5.class, v1.a_4);
        configBuilder.b(i5.class, w1.a_4);
        configBuilder.b(j0.class, g1.a_4);
        configBuilder.b(l0.class, i1.a_4);
        configBuilder.b(k0.class, h1.a_4);
        configBuilder.b(c6.class, r2.a_4);
        configBuilder.b(q5.class, f2.a_4);
        configBuilder.b(r.class, n0.a_4);
        configBuilder.b(q.class, o0.a_4);
        configBuilder.b(r5.class, h2.a_4);
        configBuilder.b(t.class, p0.a_4);
        configBuilder.b(s.class, q0.a_4);
        configBuilder.b(x.class, t0.a_4);
        configBuilder.b(w.class, u0.a_4);
        configBuilder.b(v.class, r0.a_4);
        configBuilder.b(u.class, s0.a_4);
        configBuilder.b(z.class, v0.a_4);
        configBuilder.b(y.class, w0.a_4);
        configBuilder.b(c0.class, x0.a_4);
        configBuilder.b(a0.class, y0.a_4);
        configBuilder.b(i0.class, e1.a_4);
        configBuilder.b(h0.class, f1.a_4);
        configBuilder.b(e0.class, z0.a_4);
        configBuilder.b(d0.class, a1.a_4);
        configBuilder.b(g0.class, b1.a_4);
        configBuilder.b(f0.class, d1.a_4);
        configBuilder.b(i8.class, j4.a_4);
        configBuilder.b(b8.class, g2.a_4);
        configBuilder.b(f8.class, d3.a_4);
        configBuilder.b(e8.class, c3.a_4);
        configBuilder.b(c8.class, l2.a_4);
        configBuilder.b(h8.class, i4.a_4);
        configBuilder.b(g8.class, h4.a_4);
        configBuilder.b(k8.class, k4.a_4);
        configBuilder.b(d8.class, p2.a_4);
        configBuilder.b(n8.class, s4.a_4);
        configBuilder.b(m8.class, t4.a_4);
        configBuilder.b(l8.class, r4.a_4);
        configBuilder.b(t7.class, l4.a_4);
        configBuilder.b(b6.class, q2.a_4);
        configBuilder.b(f6.class, u2.a_4);
        configBuilder.b(w4.class, l1.a_4);
        configBuilder.b(w5.class, n2.a_4);
        // s2 casts its value to d6, so this line must change together with that cast.
        configBuilder.b(d6.class, s2.a_4);
        configBuilder.b(s5.class, i2.a_4);
        configBuilder.b(q6.class, b3.a_4);
        configBuilder.b(p6.class, a3.a_4);
        configBuilder.b(p.class, m0.a_4);
        configBuilder.b(x7.class, n4.a_4);
        configBuilder.b(z7.class, p4.a_4);
        configBuilder.b(y7.class, o4.a_4);
        configBuilder.b(v4.class, j1.a_4);
        configBuilder.b(l5.class, z1.a_4);
        configBuilder.b(k5.class, y1.a_4);
        configBuilder.b(j5.class, x1.a_4);
    }
}
