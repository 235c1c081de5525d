/*
 * Immutable result of one pick for a played match: team ids and names, final scores, the pick,
 * whether the comodin was used, and the points it earned.
 */
package com.dravetor.fantasybkb;

public class ResultadoPronostico {
	private String idLocal;
	private String idVisitante;
	private String nombreLocal;
	private String nombreVisitante;
	private int puntosLocal;
	private int puntosVisitante;
	private String pronostico;
	private boolean comodin;
	/**
	 * Earned points come from the caller; nothing here derives them from the pick and the scores.
	 */
	private int puntos;

	public ResultadoPronostico(int idPartido, String idLocal, String idVisitante, String nombreLocal,
			String nombreVisitante, int puntosLocal, int puntosVisitante, String pronostico,
			boolean comodin, int puntos) {
		this.idLocal = idLocal;
		this.idVisitante = idVisitante;
		this.nombreLocal = nombreLocal;
		this.nombreVisitante = nombreVisitante;
		this.puntosLocal = puntosLocal;
		this.puntosVisitante = puntosVisitante;
		this.pronostico = pronostico;
		this.comodin = comodin;
		this.puntos = puntos;
	}

	public String getIdLocal() {
		return idLocal;
	}

	public String getIdVisitante() {
		return idVisitante;
	}

	public String getNombreLocal() {
		return nombreLocal;
	}

	public String getNombreVisitante() {
		return nombreVisitante;
	}

	public int getPuntosLocal() {
		return puntosLocal;
	}

	public int getPuntosVisitante() {
		return puntosVisitante;
	}

	public String getPronostico() {
		return pronostico;
	}

	/**
	 * Named isComodin here, unlike getComodin on Pronostico, so callers need this form.
	 */
	public boolean isComodin() {
		return comodin;
	}

	public int getPuntos() {
		return puntos;
	}
}
