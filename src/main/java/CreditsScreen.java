/*
 * Draws a fixed credits page on a 176 by 210 area and sends any key press back to the midlet's
 * menu. Each paint reloads two images, clears to black, places them at top and bottom and centres
 * eight text lines between them.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class CreditsScreen
{
	private Image logoImage=null;

	private Image copyrightImage=null;

	private SuperSoldierMIDlet midlet=null;

	private String[] credits={"Copyright (c) 2003", "BlueHarbor/RedMeadow Co.", "Production and Design:", "John Smith","Mark Taylor", "Programming: ", "Peter Brown", "Paul Green"};


	CreditsScreen(final SuperSoldierMIDlet midlet)
	{
		this.midlet = midlet;
	}

	private int screenHeight()
	{
		return 210;
	}

	private int screenWidth()
	{
		return 176;
	}

	/**
	 * Draws the logo and the credits
	 */
	public void paint(final Graphics g)
	{
		// With height 210 this gives 50 + 30 / 2 = 65, so the lines fall at y 65, 80, up to 170,
		// above the image at 193.
		final int top=50+(screenHeight()-50-200+70)/2;

		try
		{
			logoImage = Image.createImage("/logo1.png");
			copyrightImage = Image.createImage("/copy.png");
		}
		catch (final IOException error) {
		}

		g.setColor(0,0,0);
		g.fillRect(0,0,screenWidth(),screenHeight());
		g.drawImage(logoImage,0,0,Graphics.TOP|Graphics.LEFT);
		g.drawImage(copyrightImage,0,screenHeight()-17,Graphics.TOP|Graphics.LEFT);
		g.setColor(0xffff00);
		for (int i=0;i<credits.length; i++)
			{
				if ((i==2)||(i==5))
				{
				g.setColor(255,40,40);
				}
				else{g.setColor(255,255,0);}
				g.drawString(credits[i],screenWidth()/2,top+i*15,Graphics.TOP|Graphics.HCENTER);
			}
	}

	public void onKey(final int keyCode)
	{
		midlet.returnToMenu();
	}
}
