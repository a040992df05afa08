/*
 * Runnable that downloads one game's icon by calling AdGame.downloadIcon on whatever thread
 * executes it.
 */
package com.pritenix.pluginSdk.fullAd_core;

import com.pritenix.pluginSdk.fullAd_core.cofig.AdGame;

/**
 *  task impl in download icon.
 */
final class IconDownloadTask implements Runnable
{
	final AdLoader loader;
	private final AdGame game;
	
	IconDownloadTask(AdLoader pLoader, AdGame pGame)
	{
		loader = pLoader;
		game = pGame;
	}
	
	@Override
	public final void run()
	{
		game.downloadIcon();
	}
}
