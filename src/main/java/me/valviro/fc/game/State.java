/*
 * Lists the phases a game can be in.
 */
package me.valviro.fc.game;

public enum State {
	
	STARTING, FINISH, PREGAME, INGAME, RESTARTING, WAITING
}
