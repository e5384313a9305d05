package com.moengage.core.integration;

/** A partner SDK that integrates this one (the app names none). */
public enum IntegrationPartner {
}
