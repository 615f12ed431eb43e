package com.dranolix.innovanusantara.service;

import se.lublin.humla.HumlaService;

/**
 * The app's voice service, which ServerConnectTask starts with the CONNECT action.
 */
public class MumlaService extends HumlaService {
}
