/*
 * One immutable ranking row: position, user login and name, points and a movimiento value, read
 * through getters.
 */
package com.dravetor.fantasybkb;

public class RankingItem {
	private int posicion;
	private String usuario;
	private String nombre;
	private int puntos;
	private int movimiento;

	/**
	 * Values are kept exactly as passed, with no checks.
	 */
	public RankingItem(int posicion, String usuario, String nombre, int puntos, int movimiento) {
		this.posicion = posicion;
		this.usuario = usuario;
		this.nombre = nombre;
		this.puntos = puntos;
		this.movimiento = movimiento;
	}

	public int getPosicion() {
		return posicion;
	}

	public String getUsuario() {
		return usuario;
	}

	public String getNombre() {
		return nombre;
	}

	public int getPuntos() {
		return puntos;
	}

	public int getMovimiento() {
		return movimiento;
	}
}
