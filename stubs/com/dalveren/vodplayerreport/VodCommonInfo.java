/*
 * Stand-in for the VOD player SDK's report module (outside code that no registry serves): the
 * common info of a VOD play that a player's owner hands the report.
 */
package com.dalveren.vodplayerreport;

public class VodCommonInfo {
}
