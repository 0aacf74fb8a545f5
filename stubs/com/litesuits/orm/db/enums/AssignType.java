/*
 * Stand-in for LiteOrm's com.litesuits.orm.db.enums.AssignType (no registry serves LiteOrm): how a primary key gets
 * its value.
 */
package com.litesuits.orm.db.enums;

public enum AssignType {
    BY_MYSELF,
    AUTO_INCREMENT
}
