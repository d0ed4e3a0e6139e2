/*
 * Gson sets these fields directly by reflection, matching each JSON key to a field name exactly,
 * case included. A key the reply lacks leaves its field null, and every value stays a string. The
 * accessors only serve the app's own code. A field with just a setter, or like U and OnLine just a
 * getter, is filled all the same.
 */
package com.ixvero.vo;

/**
 * One purifier as the server reports it. The field names are the keys of the server's K=V
 * fields (A code, U name, H on/off, F PM2.5 ...), so Gson fills them by name.
 */
public class DeviceVo {

	private String A;
	private String B;
	private String C;
	private String D;
	private String E;
	private String F;
	private String G;
	private String H;
	private String I;
	private String J;
	private String K;
	private String L;
	private String M;
	private String N;
	private String O;
	private String P;
	private String Q;
	private String R;
	private String S;
	private String T;
	private String U;
	/**
	 * These carry the reply's bare markers. The adapter test shows UN giving OnLine "No", OK
	 * giving Success "Ok", and SUCCESS giving Validate "SUCCESS".
	 */
	private String OnLine;
	private String Success;
	private String Login;
	private String Register;
	private String Delete;
	private String ReName;
	private String Add;
	private String Validate;

	public String getA() {
		return A;
	}

	public void setA(String a) {
		this.A = a;
	}

	public String getB() {
		return B;
	}

	public void setB(String b) {
		this.B = b;
	}

	public String getC() {
		return C;
	}

	public void setC(String c) {
		this.C = c;
	}

	public void setD(String d) {
		this.D = d;
	}

	public void setE(String e) {
		this.E = e;
	}

	public String getF() {
		return F;
	}

	public void setF(String f) {
		this.F = f;
	}

	public void setG(String g) {
		this.G = g;
	}

	public String getH() {
		return H;
	}

	public void setH(String h) {
		this.H = h;
	}

	public String getI() {
		return I;
	}

	public void setI(String i) {
		this.I = i;
	}

	public String getJ() {
		return J;
	}

	public void setJ(String j) {
		this.J = j;
	}

	public String getK() {
		return K;
	}

	public void setK(String k) {
		this.K = k;
	}

	public void setL(String l) {
		this.L = l;
	}

	public void setM(String m) {
		this.M = m;
	}

	public String getN() {
		return N;
	}

	public void setN(String n) {
		this.N = n;
	}

	public void setO(String o) {
		this.O = o;
	}

	public String getP() {
		return P;
	}

	public void setP(String p) {
		this.P = p;
	}

	public String getQ() {
		return Q;
	}

	public void setQ(String q) {
		this.Q = q;
	}

	public void setR(String r) {
		this.R = r;
	}

	public String getS() {
		return S;
	}

	public void setS(String s) {
		this.S = s;
	}

	public void setT(String t) {
		this.T = t;
	}

	public String getU() {
		return U;
	}

	public String getOnLine() {
		return OnLine;
	}

	/**
	 * Gson fills Success by the field's name, so the spelling of these accessors does not affect
	 * parsing.
	 */
	public String getSuccesss() {
		return Success;
	}

	public void setSuccesss(String success) {
		this.Success = success;
	}

	public String getLogin() {
		return Login;
	}

	public void setLogin(String login) {
		this.Login = login;
	}

	public String getRegister() {
		return Register;
	}

	public void setRegister(String register) {
		this.Register = register;
	}

	public String getDelete() {
		return Delete;
	}

	public void setDelete(String delete) {
		this.Delete = delete;
	}

	public String getReName() {
		return ReName;
	}

	public void setReName(String rename) {
		this.ReName = rename;
	}

	public String getAdd() {
		return Add;
	}

	public void setAdd(String add) {
		this.Add = add;
	}

	public String getValidate() {
		return Validate;
	}

	public void setValidate(String validate) {
		this.Validate = validate;
	}
}
