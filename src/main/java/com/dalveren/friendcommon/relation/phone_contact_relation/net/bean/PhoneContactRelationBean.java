/*
 * Empty final class with no fields or methods, so it carries no data.
 */
package com.dalveren.friendcommon.relation.phone_contact_relation.net.bean;

public final class PhoneContactRelationBean {
}
