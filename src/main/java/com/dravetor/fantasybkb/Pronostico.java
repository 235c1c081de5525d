/*
 * One user's pick for a match: match id, team ids and names, the pick string and whether the
 * comodin was used. Only the pick and the comodin flag can change after construction, through
 * their setters.
 */
package com.dravetor.fantasybkb;

public class Pronostico {
	private int idPartido;
	private String idLocal;
	private String idVisitante;
	private String nombreLocal;
	private String nombreVisitante;
	/**
	 * Stored as given; no value is checked here, so null or any string is accepted.
	 */
	private String pronostico;
	private boolean comodin;

	public Pronostico(int idPartido, String idLocal, String idVisitante, String nombreLocal,
			String nombreVisitante, String pronostico, boolean comodin) {
		this.idPartido = idPartido;
		this.idLocal = idLocal;
		this.idVisitante = idVisitante;
		this.nombreLocal = nombreLocal;
		this.nombreVisitante = nombreVisitante;
		this.pronostico = pronostico;
		this.comodin = comodin;
	}

	public int getIdPartido() {
		return idPartido;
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

	public String getPronostico() {
		return pronostico;
	}

	public void setPronostico(String pronostico) {
		this.pronostico = pronostico;
	}

	public boolean getComodin() {
		return comodin;
	}

	public void setComodin(boolean comodin) {
		this.comodin = comodin;
	}
}
