/*
 * Possible outcomes a connection check can be given, starting from WAIT.
 */
package miroTo;

//接続結果の判定に使う値
public enum Connected_Status{
	WAIT,
	SUCCESS,
	FAILED,
	ERROR,
	ANOTHERFAILED,
	EXBNE,
}
