/*
 * Immutable row of a team standings table: position, team id and name, points, and game and score
 * counts, all set once in the constructor and read back through getters.
 */
package com.dravetor.fantasybkb;

public class EquipoTabla {
	private int posicion;
	private String equipo;
	private String equipoNombre;
	private int puntos;
	private int pj;
	private int pg;
	private int pp;
	private int ptsFavor;
	private int ptsContra;

	/**
	 * Stores every argument as given without checks, so nulls or negative counts pass straight
	 * through to the getters.
	 */
	public EquipoTabla(int posicion, String equipo, String equipoNombre, int puntos, int pj,
			int pg, int pp, int ptsFavor, int ptsContra) {
		this.posicion = posicion;
		this.equipo = equipo;
		this.equipoNombre = equipoNombre;
		this.puntos = puntos;
		this.pj = pj;
		this.pg = pg;
		this.pp = pp;
		this.ptsFavor = ptsFavor;
		this.ptsContra = ptsContra;
	}

	public int getPosicion() {
		return posicion;
	}

	public String getEquipo() {
		return equipo;
	}

	public String getEquipoNombre() {
		return equipoNombre;
	}

	public int getPuntos() {
		return puntos;
	}

	public int getPj() {
		return pj;
	}

	public int getPg() {
		return pg;
	}

	public int getPp() {
		return pp;
	}

	public int getPtsFavor() {
		return ptsFavor;
	}

	public int getPtsContra() {
		return ptsContra;
	}
}
