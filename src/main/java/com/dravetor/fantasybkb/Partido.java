/*
 * Holds one match for a list: team ids and names, scores, a state code, whether the row starts a
 * new jornada group and that jornada's name, and the scheduled date.
 */
package com.dravetor.fantasybkb;

import java.util.Date;

public class Partido {
	private String idLocal;
	private String idVisitante;
	private int ptsLocal;
	private int ptsVisitante;
	private String nombreLocal;
	private String nombreVisitante;
	private int estado;
	/**
	 * Boxed Boolean, so it may be null and getHasHeader may return null; unboxing that in a
	 * condition would throw.
	 */
	private Boolean hasHeader;
	private String nombreJornada;
	/**
	 * The Date is kept by reference, so later changes the caller makes to it show through
	 * getFechaProg.
	 */
	private Date fechaProg;

	public Partido(int idPartido, String idLocal, String idVisitante, int ptsLocal, int ptsVisitante,
			String nombreLocal, String nombreVisitante, int estado, String tiempo, int periodo,
			Boolean hasHeader, String nombreJornada, Date fechaProg) {
		this.idLocal = idLocal;
		this.idVisitante = idVisitante;
		this.ptsLocal = ptsLocal;
		this.ptsVisitante = ptsVisitante;
		this.nombreLocal = nombreLocal;
		this.nombreVisitante = nombreVisitante;
		this.estado = estado;
		this.hasHeader = hasHeader;
		this.nombreJornada = nombreJornada;
		this.fechaProg = fechaProg;
	}

	public String getIdLocal() {
		return idLocal;
	}

	public String getIdVisitante() {
		return idVisitante;
	}

	public int getPtsLocal() {
		return ptsLocal;
	}

	public int getPtsVisitante() {
		return ptsVisitante;
	}

	public String getNombreLocal() {
		return nombreLocal;
	}

	public String getNombreVisitante() {
		return nombreVisitante;
	}

	public int getEstado() {
		return estado;
	}

	public Boolean getHasHeader() {
		return hasHeader;
	}

	public String getNombreJornada() {
		return nombreJornada;
	}

	public Date getFechaProg() {
		return fechaProg;
	}
}
