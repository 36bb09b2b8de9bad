package mb;

import oa.c_2;
import oa.k_2;
import oa.m0_2;
import oa.n0_2;
import oa.r_2;
import oa.s_2;
import oa.u_2;

import pb.a0_2;
import pb.a1_2;
import pb.b0_2;
import pb.b1_2;
import pb.c1_2;
import pb.d1_2;
import pb.d_2;
import pb.e0_2;
import pb.e1_2;
import pb.e_2;
import pb.f1_2;
import pb.f_2;
import pb.g1_2;
import pb.g_2;
import pb.h1_2;
import pb.i_2;
import pb.j_2;
import pb.l_2;
import pb.m_2;
import pb.n_2;
import pb.t_2;
import pb.v0_2;
import pb.w0_2;
import pb.x0_2;
import pb.x_2;
import pb.y0_2;
import pb.y_2;
import pb.z0_2;

import z9.c0_2;
import z9.w_2;
import z9.z_2;

/**
 * Every method returns a static field of a pb class; a receiver, where present, is only passed to
 * s_2.e and never affects the result.
 */
public abstract class a_2 {
    public static final lb.a_2 A(z_2.a_2 receiver) {
        s_2.e(receiver, "<this>");
        return f1_2.a;
    }

    public static final lb.a_2 B(c0_2 receiver) {
        s_2.e(receiver, "<this>");
        return g1_2.b;
    }

    /**
     * za.a_2 and ya.a_2 are written out in full because a_2 here names this class.
     */
    public static final lb.a_2 C(za.a_2.a_3 receiver) {
        s_2.e(receiver, "<this>");
        return h1_2.a;
    }

    public static final lb.a_2 a() {
        return d_2.c;
    }

    public static final lb.a_2 b() {
        return f_2.c;
    }

    public static final lb.a_2 c() {
        return i_2.c;
    }

    public static final lb.a_2 d() {
        return l_2.c;
    }

    public static final lb.a_2 e() {
        // pb.s_2 is qualified because the simple name s_2 means the imported oa.s_2.
        return pb.s_2.c;
    }

    public static final lb.a_2 f() {
        return x_2.c;
    }

    public static final lb.a_2 g() {
        return a0_2.c;
    }

    public static final lb.a_2 h() {
        return e0_2.a;
    }

    public static final lb.a_2 i() {
        return v0_2.c;
    }

    public static final lb.a_2 j() {
        return y0_2.c;
    }

    public static final lb.a_2 k() {
        return a1_2.c;
    }

    public static final lb.a_2 l() {
        return c1_2.c;
    }

    public static final lb.a_2 m() {
        return e1_2.c;
    }

    public static final lb.a_2 n(c_2 receiver) {
        s_2.e(receiver, "<this>");
        return e_2.a;
    }

    /**
     * oa.d_2, oa.f_2, oa.l_2, z9.s_2 and z9.u_2 are qualified for the same clash with imported pb
     * or oa names.
     */
    public static final lb.a_2 o(oa.d_2 receiver) {
        s_2.e(receiver, "<this>");
        return g_2.a;
    }

    public static final lb.a_2 p(oa.f_2 receiver) {
        s_2.e(receiver, "<this>");
        return j_2.a;
    }

    public static final lb.a_2 q(k_2 receiver) {
        s_2.e(receiver, "<this>");
        return m_2.a;
    }

    public static final lb.a_2 r(oa.l_2 receiver) {
        s_2.e(receiver, "<this>");
        return t_2.a;
    }

    public static final lb.a_2 s(r_2 receiver) {
        s_2.e(receiver, "<this>");
        return y_2.a;
    }

    public static final lb.a_2 t(u_2 receiver) {
        s_2.e(receiver, "<this>");
        return b0_2.a;
    }

    public static final lb.a_2 u(m0_2 receiver) {
        s_2.e(receiver, "<this>");
        return w0_2.a;
    }

    public static final lb.a_2 v(n0_2 receiver) {
        s_2.e(receiver, "<this>");
        return x0_2.a;
    }

    public static final lb.a_2 w(ya.a_2.a_3 receiver) {
        s_2.e(receiver, "<this>");
        return n_2.a;
    }

    public static final lb.a_2 x(z9.s_2.a_2 receiver) {
        s_2.e(receiver, "<this>");
        return z0_2.a;
    }

    public static final lb.a_2 y(z9.u_2.a_2 receiver) {
        s_2.e(receiver, "<this>");
        return b1_2.a;
    }

    public static final lb.a_2 z(w_2.a_2 receiver) {
        s_2.e(receiver, "<this>");
        return d1_2.a;
    }
}
