/*
 * Simulates a Charpy pendulum impact test. A 3D pendulum machine is rendered into an offscreen P3D
 * buffer, next to a side panel that shows bath and specimen temperatures, absorbed energy and an
 * energy-versus-temperature plot. draw() works as a state machine driven by boolean flags that
 * mousePressed sets and draw consumes, usually only after the button is released; it moves from an
 * intro page to a start menu, a two-step help tutorial and the test screen, with funcaoVerMais
 * painting overlays for credits, references and info images. Each frame the specimen temperature
 * relaxes toward the bath temperature. Pressing go turns that temperature, through a tanh curve,
 * into absorbed energy and a final swing angle. The sketch stops its own loop with noLoop when
 * idle, and every mouse or key handler restarts it.
 */
import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PGraphics;
import processing.core.PImage;
import processing.opengl.PGraphicsOpenGL;

public class pendulo3d6 extends PApplet {

/**
 * The single pendulum renderer; each update call redraws the whole machine into pend at the given
 * arm angle.
 */
Pendulo Pend1 = new Pendulo();
/**
 * pend holds the 3D machine view and menuL the right-hand panel. graf receives one point per
 * finished test with a specimen, and since nothing in this sketch clears it, the points of earlier
 * tests stay on the plot.
 */
PGraphics pend, menuL, graf;
PFont fontButton, fonte1;
PImage zeroJoule, duzJoule, logoProcessing, desenergia, corpoprova1, inicial, setas, energia1, grafico1;

/**
 * These boxes are used only as read-outs; menul pushes tbanho, tpeca and enAbs into them with
 * setData every frame before display.
 */
FloatNumberBox temperaturaBanho;
FloatNumberBox temperaturaPeca;
FloatNumberBox energiaAbs;


Button go, pausa, replay, comecarTutorial, avancart, sobreGraf, comecarTeste,  inicio, irTutorial, retornarTeste, credito, avancarref, voltarcred, avancari;


/**
 * The arm angle is always arot+offset, so arot 0 means the arm rests at -0.75π rad and angfinal is
 * where the swing stops. posgoX/posgoY/larggo/compgo place the go, pause and replay buttons and
 * are reused by the hit tests in mousePressed. tempoparado holds the time of the last input and
 * tempop the current frame time, and the idle stop compares the two.
 */
float arot, offset =-0.75f*PI, angulo, teta= 0 , angfinal = 1, posgoX = 180, posgoY = 610, larggo = 80, compgo = 40, tbanho = 0, tpeca = 0, energia = 0, enAbs = 0, tempoparado = 0, tempop =0;


/**
 * marcador is the tutorial step (1, 2, or above 2 to leave). casover picks credits page 1 or
 * references page 2. controleinicial is -1 on the intro page and 0 on the start menu.
 * controlevolta becomes 1 after returning through "Início".
 */
int tecla, marcador = 1, controlevolta = 0, casover =1, controleinicial = -1;

boolean goB = false, flaggo = false, flagpausa = false, flagmarcador = false, flaggraf = false, goGraf = false, pausaB= true, estadoreplay = false, flagpeca = false, goTutorial = false, flaginicio =false, flagcredito = false, goCredito = false, flagref = false, goRef = false, tutorial = true, golink = false, flagvoltcred = false, flagenergia = false, flagcprova = false, flagalertatemp = false, liberar = false;



/**
 * The P2D renderer makes g a PGraphicsOpenGL, which the cast in setup relies on.
 */
public void settings() {
  size(900, 665, P2D);
}

public void setup() {
  size(900, 665);
  // The three offscreen buffers are sized to match where draw and menul place them: the 840x600
  // machine view, the 350x700 panel and the 280x160 plot area.
  pend = createGraphics(840, 600, P3D);
  menuL = createGraphics(350, 700);
  graf = createGraphics (280, 160);
  // Fonts and images are loaded from the sketch's data folder; fonte1 is used for panel labels and
  // fontButton for text inside the number boxes.
  fonte1 = loadFont("ArialMT-48.vlw");
  fontButton = loadFont("ArialUnicodeMS-28.vlw");
  logoProcessing = loadImage("processing.png");
  zeroJoule = loadImage("zerojoule.png");
  duzJoule = loadImage("duzjoule.png");
  desenergia = loadImage("energia.png");
  corpoprova1 = loadImage("corpoprova1.png");
  inicial = loadImage("inicio2.PNG");
  setas = loadImage("setas.png");
  energia1 = loadImage("energia1.png");
  grafico1 = loadImage("grafico.PNG");


  

  // Arguments give the centre-ish position in menuL coordinates, a 70x23 size, initial value 1,
  // border 2, range -200..200 (0..200 for energy), epsilon 0.01, one digit on each side of the
  // point, scroll margin 0.125 and white text.
  temperaturaPeca = new FloatNumberBox(175, 240, 70, 23, 1, 2, 200, -200, 0.01f, 1, 1, 0.125f, color(255));
  temperaturaBanho = new FloatNumberBox(175, 195, 70, 23, 1, 2, 200, -200, 0.01f, 1, 1, 0.125f, color(255));
  energiaAbs = new FloatNumberBox(140, 305, 70, 23, 1, 2, 200, 0, 0.01f, 1, 1, 0.125f, color(255));
  
  comecarTutorial = new Button(400, 470, 150, 40, 20, "Ajuda");
  retornarTeste = new Button(650, 470, 150, 40, 19, "Teste");
  comecarTeste = new Button(180, 600, 150, 40, 20, "Começar teste");
  sobreGraf = new Button(600, 630, 225, 25, 20, "Transição Dútil - Frágil");


  // go, pausa and replay share one position, so flags in draw decide which of them is visible;
  // replay is 17 px wider, and its hit test at the replay check adds the same 17.
  go = new Button(posgoX, posgoY, larggo, compgo, 25, ">>");
  avancart = new Button(800, posgoY, larggo, compgo, 25, ">>");
  avancari = new Button(760, 450, 70, 35, 25, ">>");
  pausa = new Button(posgoX, posgoY, larggo, compgo, 25, "Pausa");
  replay =new Button(posgoX, posgoY, larggo+17, compgo, 20, "Novo teste");
  inicio = new Button(635, 628, 60, 25, 20, "Início");
  irTutorial = new Button(730, 628, 80, 25, 20, "Ajuda");
  credito = new Button(800, 20, 80, 30, 20, "Créditos");
  avancarref = new Button(680, 560, 60, 30, 25, ">>");
  voltarcred = new Button(680, 560, 60, 30, 25, "<<");
  // The OpenGL window keeps showing the last frame after noLoop() only through its FBO layer.
  ((PGraphicsOpenGL) g).pgl.enableFBOLayer();
  // The idle timer starts now, so the first frames are drawn whole before the loop stops.
  tempoparado = millis();
}

/**
 * Each frame updates timers and temperatures, resolves released-click flags, draws exactly one
 * main screen (credits, intro/menu, tutorial or test), then decides whether the loop may stop.
 */
public void draw() {
  background(0);
  println(mouseX);
  println(mouseY);
  // tempo feeds the 400 ms blink of the "Novo teste" label in Button.mostrar.
  tempo = millis();
  tempop = millis();
  // Picks the panel icon: 2 when the bath is warmer, 1 when colder, 0 when within 0.04. The last
  // test wins, e.g. tbanho 10 and tpeca 9.97 first gives 2, then 0.
  if (tbanho > tpeca)
    imagemcontrole = 2;
  if (tbanho < tpeca)
    imagemcontrole = 1;
  if (tpeca <tbanho+0.04f && tpeca > tbanho-0.04f)
    imagemcontrole = 0;
  // Relaxation runs only while the two temperatures differ; once they are equal, tpeca stays put.
  if (tbanho !=tpeca)
    controlTemperaturaP();

  // The "not yet at temperature" warning clears by itself once the gap falls under 0.08 °C.
  if (abs(tpeca-tbanho) < 0.08f)
    flagalertatemp = false;

  
  // liberar is set only after the start menu has been shown with the button up, so entering the
  // main screens needs a fresh click there.
  if (flaginicio && liberar) 
    goTutorial = true;

  if (flaggraf && !mousePressed) {
    goGraf = true;
    flaggraf = false;
  }

  if (flagref && !mousePressed) {
    flagref = false;
    casover = 2;
  }

  if (flagvoltcred && !mousePressed) {
    casover = 1;
    flagvoltcred = false;
  }

  if (golink && !mousePressed) {
    golink = false;
    // The page opens only after release, so holding the button cannot trigger repeated openings.
    link("http://processing.org");
  }

  if (flagcredito) {
    goCredito = true;
    flagcredito  = false;
  }


  // The credits overlay takes precedence over everything; otherwise the intro/menu branch runs
  // until goTutorial becomes true.
  if (goCredito)
    funcaoVerMais(casover);
  else if (goTutorial==false) {
    funcaoVerMais(controleinicial);
    if (controleinicial==-1)
      avancari.mostrar();
    // On the first pass the two menu buttons appear only once the intro has been dismissed; after
    // returning through "Início" they are drawn without that check.
    if (controlevolta ==0) {
      if (controleinicial == 0) {
        comecarTutorial.mostrar();
        retornarTeste.mostrar();
      }
    } 
    else {
      comecarTutorial.mostrar();
      retornarTeste.mostrar();
    }  
    // The info overlays are drawn after the menu, so they cover it; several may be painted in one
    // frame if several flags are set.
    if (flagenergia)
      funcaoVerMais(3);
    if (flagcprova)
      funcaoVerMais(4);
    if (goGraf)
     funcaoVerMais(10);
  } 

  






  else {
    if (tutorial) {
      // The tutorial step advances on release, so holding the mouse over the button counts as one
      // step.
      if (flagmarcador&&!mousePressed){
        marcador++;
        flagmarcador = false;
      }
      if (marcador ==1) {
        // Step 1 shows the machine at its rest angle offset, with a hint to drag for rotating the
        // view.
        Pend1.update(offset);
        image(pend, 70, 50);
        fill(255);
        textSize(20);
        text("Para mudar o ângulo \nde visualização do \nequipamento, clique e \narraste o mouse pela tela", 150, 100);
        avancart.mostrar();
        fill(0, 0, 255);
        textSize(18);
      }
      if (marcador==2) {
        stroke(190);
        fill(0);
        rect(530, 30, 350, 590);
        menul();
        image(menuL, 530, 30);

        fill(255);
        textSize(20);
        image(setas, 155, 220);
        text("Para controlar a temperatura do \n banho, utilizar as teclas \ndirecionais do teclado.", 250, 120);
        text("Quando a temperatura da peça\n atingir a temperatura do banho,\n a peça pode ser liberada para o \nensaio clicando sobre ela.", 250, 480);  
        textSize(15);
        text("- 0.1°C", 255, 376);
        text("+ 0.1°C", 255, 232);
        text("- 1.0°C", 134, 335);
        text("+ 1.0°C", 375, 335);

        comecarTeste.mostrar();
        sobreGraf.mostrar();

        
        
        fill(0, 0, 255);
        textSize(18);
        if (goGraf)
          funcaoVerMais(10);
      }
      // Leaving the tutorial resets both temperatures, the camera angle and the specimen, so the
      // test starts from 0 °C with nothing loaded.
      if (marcador >2) {
        tbanho = 0;
        tpeca= 0;
        teta =0;
        tutorial = false;
        flagpeca = false;
      }
    } 
    else {
      // go and pause take effect on release; goB drives the swing and pausaB hides the pause
      // button.
      if (mousePressed ==false && flaggo) {
        goB = true;
        pausaB = false;
        flaggo = false;
      }

      if (mousePressed == false && flagpausa) {
        goB = false;
        pausaB = true;
        flagpausa = false;
      }

      // The arm advances 0.03 rad per frame until it reaches angfinal. Example: from -2.356 rad to
      // 2.094 rad (0 J) takes about 149 frames.
      if (goB && arot+offset < angfinal) {
        arot +=0.03f;
      }

      angulo = arot + offset;
      Pend1.update(angulo);
      image(pend, -100, 0);

      // xpeca reaches 0 only when the specimen has slid fully onto the anvil.
      if (xpeca==0){
        fill(255);
        textSize(16);
        text("Corpo de prova colocado\n e pronto para ensaio", 370, 625);
      }

      // go is shown only while the arm is idle and the specimen is seated (xpeca at or below 0).
      if (goB == false && xpeca <=0)
        go.mostrar();
      if (pausaB == false)
        pausa.mostrar();

      // At the end of the swing both goB and pausaB are true, which hides go and pause, and only
      // replay remains.
      if (arot+offset >= angfinal) {
        goB = true;
        pausaB = true;
        if (flagpeca) {
          enAbs = energia;
          graf.beginDraw();
          graf.stroke(0);
          graf.strokeWeight(4);
          // Maps -120..200 °C onto 0..280 px and 0..120 J onto 160..0 px. Example: 40 °C and 60 J
          // plot at (140, 80). The point is redrawn every frame at the end, at the same spot.
          graf.point((tbanho+120)*280/320, 160-(enAbs/120)*160);
          graf.endDraw();
        }  
        replay.mostrar();
        estadoreplay = true;
      }

      fill(0, 200);
      rect(530, 30, 350, 590);
      menul();
      image(menuL, 530, 30);
      inicio.mostrar();
      irTutorial.mostrar();
    }
  }

  // The first stop applies at rest: more than 500 ms idle, temperatures within 0.01 and no
  // specimen sliding. The second stop applies after a finished swing with 4 s idle. Either way the
  // input handlers call loop() again.
  if (arot ==0 && tempop-tempoparado >500 && tpeca > tbanho-.01f && tpeca < tbanho+.01f && !flaggopeca) 
    noLoop();
  if (arot+offset >= angfinal && tempop-tempoparado >4000 && tpeca > tbanho-.01f && tpeca < tbanho+.01f) 
    noLoop();



}
/**
 * Any mouse motion restarts drawing and resets the idle timer.
 */
public void mouseMoved() {
  loop();
  tempoparado = tempop;
}
public void mouseDragged() {
  loop();
  tempoparado = tempop;
  // Horizontal dragging orbits the camera: 400 px of travel equals one full turn, and dragging
  // right decreases teta.
  teta -=(mouseX-pmouseX)*2*PI/400;
}
/**
 * Hit rectangles are hard-coded to match where buttons and images are drawn. Most only set flags
 * that draw applies after release, and three top-level branches separate menu, tutorial and test
 * clicks.
 */
public void mousePressed() {
  loop();
  tempoparado = tempop;
  if (goCredito) {
    if (casover ==1) {
      // This 20x20 square matches the red close box that funcaoVerMais draws at (710,110).
      if (mouseX>710 && mouseX<730 && mouseY>110&&mouseY<130) {
        goCredito = false;
        flagcredito = false;
      }

      // This area covers the logo and label drawn on the credits page.
      if (mouseX>325 && mouseX<385 && mouseY>334&&mouseY<400) {
        golink  = true;
      }

      // Same rectangle as avancarref/voltarcred, so one spot flips between the two pages.
      if (mouseX>680 && mouseX <740 && mouseY > 560 && mouseY < 590)
        flagref = true;
    }
    if (casover ==2) {
      if (mouseX>680 && mouseX <740 && mouseY > 560 && mouseY < 590)
        flagvoltcred = true;  
      if (mouseX>710 && mouseX<730 && mouseY>110&&mouseY<130) {
        goCredito = false;
        casover =1;
      }
    }
  }
  // Matches the avancari button at (760,450,70x35) and leaves the intro page for the start menu.
  if (controleinicial==-1 && mouseX>760 && mouseX<830 && mouseY>450 && mouseY<485)
    controleinicial = 0;

  // Each overlay closes through its own close-box area; the specimen overlay also closes from a
  // second strip checked below.
  if (flagenergia) {
    if (mouseX>710 && mouseX<730 && mouseY>90&&mouseY<110)
      flagenergia = false;
  }

  if (flagcprova) {
    if (mouseX>790 && mouseX<810 && mouseY> 80 && mouseY<100)
      flagcprova = false;
  }

  if (goGraf) {
    if (mouseX>790 && mouseX<810 && mouseY> 80 && mouseY<100)
      goGraf = false;
  }
  if (flagcprova) {
    if (mouseX>347 && mouseX<678 && mouseY> 348 && mouseY<367)
      flagcprova = false;
  }


  if (flaginicio == false && goCredito == false) {
    // Matches comecarTutorial; goTutorial follows in draw because flaginicio and liberar are then
    // both true.
    if (mouseX>400 && mouseX<550 && mouseY>470&&mouseY<510 && goTutorial ==false && liberar) {
      flaginicio = true;
      tutorial = true;
    }

    // "Teste" skips the help, as the top-right strip does.
    if (mouseX>650 && mouseX<800 && mouseY>470&&mouseY<510 && goTutorial ==false && liberar) {
      flaginicio = true;
      marcador = 3;
    }

    // The three areas below open the energy, specimen and graph overlays, and only once the menu
    // is released (liberar).
    if (mouseX>585 && mouseX<740 && mouseY>310&&mouseY<325 && flagenergia == false && liberar)
      flagenergia = true;

    if (flaggraf ==false && mouseX>450 && mouseX<548 && mouseY>410&&mouseY<427 && liberar) 
      flaggraf = true;

    if (flagcprova == false && mouseX>560 && mouseX <700 && mouseY >337 && mouseY<352 && liberar)
      flagcprova = true;

    // Matches the credito button at (800,20,80x30); casover resets so the credits page always
    // opens first.
    if (mouseX>800 && mouseX<880 && mouseY>20&&mouseY<50  && goCredito ==false) {
      flagcredito = true;
      casover =1;
    }
  } else if (tutorial) {
    // Clicking the top strip at the right edge jumps to step 3, which draw treats as leaving the
    // tutorial.
    if (mouseX>800 && mouseX<width && mouseY>0 && mouseY<23)
      marcador = 3;

    // Matches avancart, and it works only on step 1.
    if (mouseX>800 && mouseX<800+larggo && mouseY>posgoY && mouseY<posgoY+compgo && flagmarcador == false && marcador==1)
      flagmarcador = true;
    


    // Matches comecarTeste on step 2, which moves marcador to 3 after release.
    if (mouseX>180 && mouseX<330 && mouseY>600 && mouseY<640 && flagmarcador == false && marcador==2)
      flagmarcador = true;

    if (mouseX>600 && mouseX<825 && mouseY>630 && mouseY<655 && marcador==2 && flaggraf == false)
      flaggraf = true;

    // The panel sits at (530,30) with a (70,-20) shift and the specimen rect at (-5,100,50x15),
    // giving screen x 595..645, y 110..125. The specimen loads only within 0.02 °C and with the
    // arm at rest.
    if (mouseX>596 && mouseX<645 && mouseY>110 && mouseY<125 && tpeca < tbanho+0.02f && tpeca >tbanho-.02f && arot ==0)
      flagpeca = true;
  } 
  else {
    // Matches the "Início" button; it returns to the start menu and resets the tutorial to step 1.
    if (mouseX>635 && mouseX<695 && mouseY>628 && mouseY<653) {
      goTutorial = false;
      flaginicio = false;
      marcador= 1;
      controlevolta = 1;
    }


    if (mouseX>730 && mouseX<810 && mouseY>628 && mouseY<653 && liberar) {
      tutorial =true;
      marcador =1;
    }  

    // The go click computes the energy up front, so angfinal is fixed before the swing starts.
    if (mouseX>posgoX && mouseX<posgoX+larggo && mouseY>posgoY && mouseY<posgoY+compgo && goB == false && xpeca <=0) {
      flaggo = true;    
      // energia absorvida em função da temperatura da peça (curva em tangente hiperbólica)
      energia = 57.717f+59.939f*((exp((tpeca+2.166f)/60)-exp(-(tpeca+2.166f)/60))/(exp((tpeca+2.166f)/60)+exp(-(tpeca+2.166f)/60)));
      // Random scatter of ±3 J is added only to results above 5 J, so near-zero energies stay near
      // zero.
      if (energia > 5)
        energia += random(-3, 3);
      if (flagpeca ==false)
        energia = 0; 
      // More absorbed energy means a shorter follow-through. 0 J gives 2π/3 ≈ 2.094 rad, and 100 J
      // gives π/3 ≈ 1.047 rad.
      angfinal = (2*PI/3.0f)*(1.0f-energia/200.0f);
    }



    // Shares go's rectangle; since goB and pausaB are never both false after a go, only one of the
    // two flags applies.
    if (mouseX>posgoX && mouseX<posgoX+larggo && mouseY>posgoY && mouseY<posgoY+compgo && pausaB ==false)
      flagpausa = true;        


    // Replay puts the arm back at rest, removes the specimen and zeroes the reading, but keeps the
    // plotted points in graf.
    if (mouseX>posgoX && mouseX<posgoX+larggo+17 && mouseY>posgoY && mouseY<posgoY+compgo && estadoreplay) {
      estadoreplay = false;
      goB = false;
      arot = 0;
      ypeca =0;
      xpeca = 50.0f;
      ang2 =0;
      flagpeca = false;
      enAbs = 0;
    }

    if (mouseX>595 && mouseX<645 && mouseY>110 && mouseY<125 && tpeca < tbanho+0.02f && tpeca >tbanho-.02f && arot ==0)
      flagpeca = true;  
    // Clicking the specimen while the gap is above 0.02 °C shows the warning instead of loading
    // it.
    if (mouseX>595 && mouseX<645 && mouseY>110 && mouseY<125 && abs(tpeca-tbanho)>0.02f && arot ==0)
      flagalertatemp= true;
  }
}  

/**
 * Arrow keys change the bath temperature only once the main screens are active.
 */
public void keyPressed() {
  loop();
  tempoparado = tempop;
  if (goTutorial) {
    if (key == CODED) {
      tecla = keyCode;
      controlTemperaturaB(tecla);
    }
  }
}

/**
 * Shared blink state for Button: tempoant is the last toggle time and controlcor the current
 * colour phase.
 */
float tempo = 0, tempoant = 0;
int controlcor = 1; 

/**
 * A rectangular bevelled button that only draws itself; clicks are tested separately in
 * mousePressed with matching coordinates.
 */
class Button {

  boolean locmouseB;
  int cor1B, cor2B;
  boolean flagB = false;

  float posBX, posBY, largB, compB, tamfontB = 10;

  String textob = " ";
  
  int pisca;

  Button (float posBX, float posBY, float largB, float compB, float tamfontB, String textob) {

    this.posBX = posBX;
    this.posBY = posBY;
    this.largB = largB;
    this.compB = compB;
    this.tamfontB = tamfontB;
    this.textob = textob;
  }

  public void mostrar() {

    fill(150);

    // On hover the light and dark edge colours swap, which makes the button look pressed.
    if ((mouseX>posBX) && (mouseX<posBX+largB) && (mouseY>posBY) && (mouseY<posBY+compB)) {
      locmouseB = true;
      fill(170);
      cor1B = 190;
      cor2B = 130;
    } 
    else {
      locmouseB = false;
      cor1B = 110;
      cor2B = 170;
    }

    noStroke();

    rect(posBX, posBY, largB, compB);

    strokeWeight(3);
    strokeCap(ROUND);
    stroke(cor1B);
    line(posBX, posBY, posBX, posBY+compB);
    line(posBX, posBY+compB, posBX+largB, posBY+compB);
    stroke(cor2B);
    line(posBX, posBY, posBX+largB, posBY);
    line(posBX+largB, posBY, posBX+largB, posBY+compB);

    fill(0);

    textSize(tamfontB);
    textAlign(CENTER, CENTER);



    // The replay label alternates between red and black every 400 ms using the shared timer above.
    if (textob == "Novo teste") {
    if (controlcor == 0) {
        if (tempo - tempoant >400) {
          tempoant = tempo;
          controlcor = 1;
        }
        fill(255, 0, 0);
      }
      if (controlcor == 1) {
        if (tempo - tempoant >400) {
          tempoant = tempo;
          controlcor = 0;
        }
        fill(0);
      }
    
    }


    // Dividing the height by 2.5 instead of 2 places the label a little above the geometric
    // centre.
    text(textob, posBX+largB/2, posBY+(compB)/2.5f);
    if ((mouseX>posBX) && (mouseX<posBX+largB) && (mouseY>posBY) && (mouseY<posBY+compB)) {
      fill(170);
    }
  }
}


/**
 * ang2 is the opening angle of the broken halves, xpeca is the specimen's slide distance to the
 * anvil (50 down to 0) and ypeca is its fall after breaking.
 */
float ang2= 0;
float xpeca = 50.0f;
float ypeca = 0;

/**
 * Renders the whole machine into pend. It also advances the specimen animation, so calling update
 * changes xpeca, ypeca, ang2 and flaggopeca as well as drawing.
 */
class Pendulo {

  public void update(float anguloPend) {  
    pend.beginDraw();
    // The camera orbits at radius 400 around (width/2, 400, -30), with teta as the orbit angle.
    pend.camera(width/2+400*sin(teta), 400, -50+400*cos(teta), width/2, 400, -30, 0, 1, 0);
    pend.background(0);

    // The light direction follows teta, so the lit side turns with the view.
    pend.directionalLight(255, 255, 255, -sin(teta), 0.5f, -cos(teta));  


    pend.pushMatrix();

    pend.translate(150, 165, -50);
    pend.scale(0.8f);
    pend.fill(0xffa0cece);
    pend.stroke(0);
    pend.strokeWeight(2);
    pend.pushMatrix();
    pend.translate(300, 220);
    // Rotating about this pivot swings the arm box and hammer head drawn below it.
    pend.rotate(anguloPend);

    pend.translate(0, 97.4f, -55);
    pend.box(40, 190, 20);
    pend.translate(5, 102.6f, 15);

    pend.beginShape();
    pend.vertex(15, -7.5f, -25);
    pend.vertex(15, -7.5f, -5);
    pend.vertex(15, 7.5f, -5);
    pend.vertex(15, 7.5f, -25);
    pend.endShape(CLOSE);
    pend.beginShape();
    pend.vertex(15, -7.5f, -25);
    pend.vertex(15, 7.5f, -25);
    pend.vertex(-25, 7.5f, -15);
    pend.vertex(-25, -7.5f, -15);
    pend.endShape(CLOSE);
    pend.beginShape();
    pend.vertex(15, -7.5f, -5);
    pend.vertex(15, 7.5f, -5);
    pend.vertex(-25, 7.5f, -15);
    pend.vertex(-25, -7.5f, -15);
    pend.endShape(CLOSE);
    pend.translate(-5, 15, -15);
    pend.box(40, 15, 20);      
    pend.popMatrix();

    // Draws the base block and the two anvil supports, with small pegs between them.
    pend.pushMatrix();
    pend.noStroke();
    pend.fill(200);
    pend.translate(300, 472, -40);
    pend.box(100, 40, 130);
    pend.translate(0, -50, 25/2.0f);
    pend.box(20, 60, 30);
    pend.translate(-5, 0, -15);
    pend.box(10, 5, 5);
    pend.translate(5, 0, -40);
    pend.box(20, 60, 30);
    pend.translate(-5, 0, 15);
    pend.box(10, 5, 5);
    pend.fill(0xff6a6969);
    pend.pushMatrix();

    // The specimen slides 0.8 per frame once the panel animation has handed it over (ypecal <
    // 19.5), and only before impact. From 50 it takes about 63 frames.
    if (flagpeca && ypecal < 19.5f && xpeca > 0 && anguloPend<-.12f) {
      xpeca = xpeca-0.8f;
      flaggopeca = true;
      if (xpeca<0)
        xpeca = 0.0f;
    }
    // Clearing flaggopeca when the specimen is seated lets the idle stop in draw take effect.
    if (flagpeca && ypecal < 19.5f && xpeca <0.01f)
      flaggopeca = false;

    // Past -0.12 rad the hammer has struck. The halves first open by 0.04 rad per frame to -0.6
    // (15 frames), then fall 1.4 per frame to 27 while drifting sideways.
    if (anguloPend>-.12f) {
      pend.rotateY(ang2);
      if (ang2>-0.6f && goB) 
        ang2 = ang2-0.04f;
      else if (ypeca < 27 && goB)
        ypeca +=1.4f;
      if (ypeca < 26 && goB)
        xpeca = xpeca-0.8f;
    }

    pend.translate(10+xpeca, 0+ypeca, 27/4.0f);
    // The specimen is drawn here only after it has left the panel (ypecal < 20); the panel copy
    // stops at 20.
    if (flagpeca && ypecal < 20)
      pend.box(10, 5, 25/2.0f);    
    pend.popMatrix();

    pend.pushMatrix();
    pend.translate(0, 0, 25);
    if (anguloPend >-.12f) 
      pend.rotateY(-ang2);
    pend.translate(10+xpeca, 0+ypeca, -13/2.0f);
    if (flagpeca && ypecal < 20) {
      pend.box(10, 5, 25/2.0f);  
      pend.fill(0);
      pend.translate(-3, 0, -5);
      // The small dark block marks the notch and is shown only before impact.
      if (anguloPend<-.12f)
        pend.box(5, 5, 3);
    }
    pend.popMatrix();

    pend.fill(255, 0, 0);
    pend.translate(5/2.0f, -86, -34);
    pend.box(40, 300, 6.7f);
    pend.translate(0, -120, 20);
    pend.box(5, 5, 40);
    pend.popMatrix();


    // mostrador de energia
    pend.pushMatrix();   
    pend.fill(100);
    pend.translate(0, 0, -42);
  

    pend.fill(255);
    pend.strokeWeight(4);
    pend.stroke(0);
    // The dial has radius 60 at (296,216). Ticks run every π/12 from 0 to 2π/3, the largest
    // angfinal.
    pend.ellipse(296, 216, 120, 120);
    pend.strokeWeight(1);
    pend.stroke(0);
    pend.line( 296-60*sin(0), 216+60*cos(0), 0.5f, 296-50*sin(0), 216+50*cos(0), 0.5f);
    pend.line( 296-60*sin(PI/12), 216+60*cos(PI/12), 0.5f, 296-50*sin(PI/12), 216+50*cos(PI/12), 0.5f);
    pend.line( 296-60*sin(PI/6), 216+60*cos(PI/6), 0.5f, 296-50*sin(PI/6), 216+50*cos(PI/6), 0.5f);
    pend.line( 296-60*sin(PI/4), 216+60*cos(PI/4), 0.5f, 296-50*sin(PI/4), 216+50*cos(PI/4), 0.5f);
    pend.line( 296-60*sin(PI/3), 216+60*cos(PI/3), 0.5f, 296-50*sin(PI/3), 216+50*cos(PI/3), 0.5f);
    pend.line( 296-60*sin(5*PI/12), 216+60*cos(5*PI/12), 0.5f, 296-50*sin(5*PI/12), 216+50*cos(5*PI/12), 0.5f);
    pend.line( 296-60*sin(PI/2), 216+60*cos(PI/2), 0.5f, 296-50*sin(PI/2), 216+50*cos(PI/2), 0.5f);
    pend.line( 296-60*sin(7*PI/12), 216+60*cos(7*PI/12), 0.5f, 296-50*sin(7*PI/12), 216+50*cos(7*PI/12), 0.5f);
    pend.line( 296-60*sin(2*PI/3), 216+60*cos(2*PI/3), 0.5f, 296-50*sin(2*PI/3), 216+50*cos(2*PI/3), 0.5f);
    pend.translate(0, 0, 1);
    pend.image(zeroJoule, 257, 190);
    pend.image(duzJoule, 283, 250);
    pend.noStroke();
    pend.popMatrix();


    pend.pushMatrix();
    pend.translate(294, 217, -40.5f);
    // The pointer stays at the zero mark until the arm passes the bottom (angle above 0), then
    // follows the arm angle plus 0.05 rad up to its final angle.
    if (arot+offset >0)
      pend.rotate(arot+offset+.05f);
    pend.fill(0);
    pend.rect(0, 0, 3, 45);    
    pend.popMatrix();

    pend.popMatrix();

    pend.endDraw();





};
};




/**
 * Up/Down change the bath by 0.1 °C and Right/Left by 1 °C, only before a specimen is loaded. The
 * clamp keeps the range -120..200, e.g. 199.5 plus Right gives 200.5, which becomes 200.
 */
public void controlTemperaturaB(int codigo) {
  if (flagpeca  == false) {
    if (codigo == UP && tbanho <= 200) 
      tbanho = tbanho+0.1f;

    if (codigo == DOWN && tbanho >= -120) 
      tbanho = tbanho-0.1f;

    if (codigo == RIGHT && tbanho <=  200) 
      tbanho = tbanho+1;

    if (codigo == LEFT && tbanho >= -120) 
      tbanho = tbanho-1;

    if (tbanho<-120)
      tbanho = -120;
    if (tbanho>200)
      tbanho = 200;
  }
}

public void controlTemperaturaP() {
  // Each frame closes 1/80 of the gap, so the gap halves in about 55 frames and never quite
  // reaches zero.
  tpeca = tpeca-(tpeca-tbanho)/80.0f;
}

float yterm = 70;
int imagemcontrole = 0;
/**
 * ypecal is the panel specimen's y; 100 means it rests in the bath.
 */
float ypecal = 100;
boolean flaggopeca = false;

/**
 * Repaints the whole panel every frame, including the number boxes and plot, so it must run before
 * menuL is drawn onto the screen.
 */
public void menul() {
  menuL.beginDraw();
  menuL.translate(70, -20);
  menuL.background(0, 50);
  menuL.noStroke();
  menuL.fill(0);
  menuL.rect(40, 70, 120, 80);
  menuL.fill(0xffc4c3c0);
  menuL.textSize(12.5f);
  menuL.image(setas, 125, 70, 110, 85);
  menuL.text("- 0.1°C", 160, 170);
  menuL.text("+ 0.1°C", 160, 80);
  menuL.text("- 1.0°C", 87, 138);
  menuL.text("+ 1.0°C", 232, 138);
  menuL.textSize(14);
  menuL.text("Amostra no banho", -35, 40);
  menuL.text("         Controles para variar \n     a temperatura do banho", 90, 40);


  // While no specimen is loaded, it is drawn at its bath position and ypecal is reset to 100.
  if (flagpeca == false) {
    menuL.rect(-5, 100, 50, 15);
    ypecal = 100.0f;
    menuL.fill(0xff7e7e7e);
    menuL.rect(20, 100, 3, 15);
  }
  if (flagpeca && ypecal >20) {

    menuL.fill(0xffc4c3c0);  
    menuL.rect(-5, ypecal, 50, 15);
    menuL.fill(0xff7e7e7e);
    menuL.rect(20, ypecal, 3, 15);
  }
  // Once loaded, the specimen rises 0.7 per frame from 100. Below 20 it vanishes from the panel
  // and Pendulo takes over drawing it, after about 114 frames.
  if (flagpeca && ypecal >19) {
    flaggopeca = true;
    ypecal = ypecal - 0.7f;
  }

  menuL.fill(0xff6496ff, 130);
  menuL.rect(-30, 70, 100, 80);
  menuL.stroke(255);
  menuL.line(-30, 55, -30, 150); 
  menuL.line(70, 55, 70, 150); 
  menuL.line(-30, 150, 70, 150); 



  // imagemcontrole 1 draws a cluster of small outlined diamonds under the bath.
  if (imagemcontrole == 1) {
    menuL.stroke(0, 0, 255);
    menuL.strokeWeight(1.2f);
    menuL.fill(0xffdef7f7);
    menuL.beginShape();
    menuL.vertex(-2, 145);
    menuL.vertex(12, 155);
    menuL.vertex(0, 170);
    menuL.vertex(-12, 157);
    menuL.endShape(CLOSE);
    menuL.beginShape();
    menuL.vertex(16, 140);
    menuL.vertex(30, 150);
    menuL.vertex(18, 165);
    menuL.vertex(6, 152);
    menuL.endShape(CLOSE);


    menuL.beginShape();
    menuL.vertex(13, 148);
    menuL.vertex(27, 158);
    menuL.vertex(15, 173);
    menuL.vertex(3, 160);
    menuL.endShape(CLOSE);
    menuL.beginShape();
    menuL.vertex(31, 141);
    menuL.vertex(45, 151);
    menuL.vertex(33, 166);
    menuL.vertex(21, 153);
    menuL.endShape(CLOSE);
    menuL.beginShape();
    menuL.vertex(31, 152);
    menuL.vertex(45, 162);
    menuL.vertex(33, 177);
    menuL.vertex(21, 164);
    menuL.endShape(CLOSE);
    menuL.beginShape();
    menuL.vertex(48, 145);
    menuL.vertex(62, 155);
    menuL.vertex(50, 170);
    menuL.vertex(38, 157);
    menuL.endShape(CLOSE);


  }

  // imagemcontrole 2 draws a yellow-orange ellipse over a grey block under the bath.
  if (imagemcontrole == 2) {
    menuL.fill(0xfffce319);
    menuL.stroke(0xfffa9e2d);
    menuL.ellipse(25, 170, 8, 30);
    menuL.stroke(255);
    menuL.fill(100);
    menuL.rect(20, 183, 10, 20);
  }  





  menuL.translate(0, 20);
  menuL.noStroke();
  menuL.fill(255);
  menuL.textFont(fonte1);
  menuL.textSize(20);
  menuL.text("Temperatura do banho :", -43, 210);
  // setData rewrites the box text from the live value, so any edits typed into these boxes are
  // overwritten each frame.
  temperaturaBanho.setData(tbanho);
  temperaturaBanho.display();
  menuL.text("°C", 236, 211);
  menuL.text(" Temperatura da peça   :", -43, 255);
  temperaturaPeca.setData(tpeca);
  temperaturaPeca.display();
  menuL.text("°C", 236, 256);
  menuL.text(" Energia absorvida :", -43, 320);
  energiaAbs.setData(enAbs);
  energiaAbs.display();
  menuL.text("J", 198, 321);
  menuL.textSize(15);
  menuL.text("Temperatura ( °C )", 60, 575);
  // The plot frame matches graf's 280x160 size and position; the axis labels mark -120..200 °C and
  // 0..120 J.
  menuL.rect(-15, 395, 280, 160);
  menuL.text("Gráfico da Energia Absorvida na ruptura\n      em função da tempertura da peça", -10, 360);
  menuL.textSize(11);
  menuL.text("-120", -29, 570);
  menuL.text("200", 255, 570);
  menuL.text("0", -28, 559);
  menuL.text("120", -37, 400);
  menuL.image(graf, -15, 395);
  menuL.pushMatrix();
  menuL.fill(255);
  menuL.rotate(PI*1.5f);
  menuL.textSize(14);
  menuL.text("Energia Absorvida (J) ", -544, -45);
  menuL.popMatrix();


  menuL.fill(255, 0, 0);

  if (flagalertatemp)
    menuL.text("A peça ainda não atingiu a temperatura desejada.", -47, 285);



  menuL.strokeWeight(1);
  menuL.stroke(255, 0, 0);

  // The marker uses the same x mapping as the plotted points; e.g. -120 °C lands on the left edge
  // at -15.
  menuL.line(-15+(tbanho+120)*280/320, 395, -15+(tbanho+120)*280/320, 555);

  menuL.endDraw();
}

/**
 * A single-line editable text box drawn onto menuL. trickery copies the panel pixels under the box
 * and darkens its border bands for an inset look, while typed, CursorCharIndex and cursorbuffer
 * (the text left of the cursor) track editing.
 */
class Textbox {
  PImage trickery;
  PGraphics textbox, border;
  int Border, TWidth, THeight, x, y;
  boolean OnFocus;
  String typed, cursorbuffer;
  int CursorCharIndex, Fontsize;
  int TColour;
  float Margin;

  Textbox(int x, int y, int largura, int altura, String texto, int borda, float margem, int cor) {
    this.x = x;
    this.y = y;
    this.TWidth = largura;
    this.THeight = altura;
    cursorbuffer = texto;
    typed = texto;
    this.Border = borda;

    // The inner buffer is smaller by the border on every side; for 70x23 with border 2 it is
    // 66x19.
    textbox = createGraphics (TWidth-2*Border, THeight-2*Border);
    trickery = createImage(TWidth, THeight, RGB);
    border = createGraphics (TWidth, THeight);

    OnFocus = false;
    CursorCharIndex = typed.length();

    CalculateFont();

    textbox.imageMode(CENTER);
    border.imageMode(CENTER);

    TColour = cor;
    Margin = margem;
  }

  public void CalculateFont() {
    // The font height fills the inner buffer; 23 - 2·2 gives 19.
    Fontsize = THeight-2*Border;
  }

  /**
   * Copies the panel pixels behind the box and darkens border pixels to 80% toward black. The top
   * and right bands are split along the corner diagonals, and the bottom and left bands are caught
   * by the else branch.
   */
  public void buildtrickery() {
    int colunaPixel, linhaPixel, corOriginal;

    trickery.loadPixels();
    // Corner of the box on menuL, under menul()'s current translation.
    int origemX = parseInt(menuL.screenX(x, y)), origemY = parseInt(menuL.screenY(x, y));

    for (int indice = 0; indice < trickery.pixels.length; indice++) {
      colunaPixel = indice%TWidth;
      linhaPixel = indice/TWidth;
      corOriginal = menuL.get(origemX+colunaPixel,origemY+linhaPixel);

      if (linhaPixel < Border && linhaPixel < colunaPixel || colunaPixel >= TWidth-Border && linhaPixel <= colunaPixel - (TWidth-THeight)) {
        corOriginal = lerpColor(color(0), corOriginal, 0.8f);
      } 
      else {
        if (linhaPixel >= THeight-Border || colunaPixel < Border) {
          corOriginal = lerpColor(color(0), corOriginal, 0.8f);
        }
      } 
      trickery.pixels[indice] = corOriginal;
    }

    trickery.updatePixels();
  }

  public void KeyControl() {
    // Backspace deletes the character left of the cursor, Delete the one right of it, and any
    // other printable key is inserted at the cursor.
    if (key == BACKSPACE && CursorCharIndex > 0) {

      typed = typed.substring(0, CursorCharIndex-1) + typed.substring(CursorCharIndex, typed.length());
      CursorCharIndex--;
    } 
    else if (key == DELETE && CursorCharIndex < typed.length()) {

      typed = typed.substring(0, CursorCharIndex) + typed.substring(CursorCharIndex+1, typed.length());
    } 
    else if (key != CODED && key != ENTER && key != RETURN && key != DELETE && key != BACKSPACE) {

      typed = typed.substring(0, CursorCharIndex) + key + typed.substring(CursorCharIndex, typed.length());
      CursorCharIndex++;
    }

    if (key == ENTER || key == RETURN) {

      OnFocus = false;
    }
    if (key == CODED) {
      switch (keyCode) {

      case LEFT:

        if (CursorCharIndex > 0) 
          CursorCharIndex--;
        break;

      case RIGHT: 

        if (CursorCharIndex < typed.length()) 
          CursorCharIndex++;
        break;

      case 36: // Home

        CursorCharIndex = 0;
        break;

      case 35: // End

        CursorCharIndex = typed.length();
        break;
      }
    }

    // cursorbuffer is rebuilt after every key because TextOverlay measures its width to place the
    // cursor.
    cursorbuffer = typed.substring(0, CursorCharIndex);
  }

  public void keyPressed() {
    if (OnFocus == true) {
      KeyControl();
    }
  }

  public void mouseClicked() {

    // The click is tested against x,y as the box centre, within half the width and height.
    float dx = abs(mouseX - x);
    float dy = abs(mouseY - y);

    if (dx <= TWidth/2 && dy <= THeight/2) {
      OnFocus = true;

      if (typed.length() > 0) {

        float posAnterior = x+5-(textbox.textWidth(typed)/2);
        float posAtual;
        int indiceCursor = -1;

        // Walks the character boundaries from the left and stops at the first one farther from the
        // click than the previous one, which is therefore the nearest; if none is found, the
        // cursor goes to the end.
        for (int k = 1; k < typed.length()+1 && indiceCursor == -1; k++) {
          posAtual = x+5-(textbox.textWidth(typed)/2) + textbox.textWidth(typed.substring(0, k));

          if (abs(mouseX - posAtual) > abs(mouseX - posAnterior)) {
            indiceCursor = k-1;
          }
          posAnterior = posAtual;
        }

        if (indiceCursor == -1) {
          indiceCursor = typed.length();
        }

        CursorCharIndex = indiceCursor;
        cursorbuffer = typed.substring(0, indiceCursor);
      }
    } 
    else {
      OnFocus = false;
    }
  }

  public void display() {
    textbox.beginDraw();
    TextOverlay();
    textbox.endDraw();
    menuL.image(border, x, y);
    menuL.image(textbox, x, y);
  }

  public void TextOverlay() {
    textbox.pushMatrix();
    textbox.smooth();

    buildtrickery();

    border.beginDraw();
    border.image(trickery, TWidth/2, THeight/2);
    border.endDraw();
    textbox.image(trickery, textbox.width/2, textbox.height/2);
    textbox.fill(TColour);

    textbox.textFont(fontButton, Fontsize);
    textbox.textAlign(CENTER, CENTER);


    // With the text centred, the cursor sits at the centre plus half the text width minus the
    // width right of the cursor.
    float posCursor = textbox.width/2+textbox.textWidth(typed)/2-(textbox.textWidth(typed)- textbox.textWidth(cursorbuffer));

    // If the cursor nears either edge (outside 10–90% of the width), the text shifts sideways to
    // keep it visible.
    if (posCursor > .9f*textbox.width) {
      textbox.translate(-(posCursor-textbox.width + Margin*TWidth), 0);
    }
    if (posCursor < .1f*textbox.width) {
      textbox.translate(-(posCursor-textbox.width + (1-Margin)*TWidth), 0);
    }


    textbox.text(typed, textbox.width/2, textbox.height/2);
    textbox.stroke(0);

    if (OnFocus == true) {

      textbox.line(posCursor, .1f*textbox.height, posCursor, .9f*textbox.height);
    }
    // When unfocused, the cursor is parked mid-text, so the scroll checks above stay near neutral.
    if (OnFocus == false) {

      CursorCharIndex = typed.length()/2;
      cursorbuffer = typed.substring(0, CursorCharIndex);
    }
    textbox.popMatrix();
  }

  public String getText() {
    return typed;
  }
  public void setText(String s) {
    cursorbuffer = s;
    typed = s;
    CursorCharIndex = typed.length();
  }
}

/**
 * A Textbox that keeps a float in Data, clamps it to MinData..MaxData, snaps values within Epslon
 * (or NaN) to 0 and formats it with digsleft/digsright digits.
 */
class FloatNumberBox extends Textbox {
  float Data, MaxData, MinData, Epslon;
  int digsleft, digsright; 

  FloatNumberBox(int x, int y, int largura, int altura, float dato, int borda, float maximo, float minimo, float epsilon, int digsleft, int digsright, float margem, int cor) {
    super(x, y, largura, altura, "", borda, margem, cor);

    // Limits are clamped into ±1E38 and epsilon is kept at least 1e-44, so later comparisons stay
    // within float range.
    this.MaxData = maximo>1E38f?1E38f:maximo;
    this.Epslon = epsilon<1e-44f?1e-44f:epsilon; 
    this.MinData = minimo<-1E38f?-1E38f:minimo;
    this.digsleft = digsleft;
    this.digsright = digsright;
    Data = dato;
    // Below 1e6 in magnitude, values are rounded and formatted with an explicit sign, e.g. 12.345
    // with one digit each side gives "+12.3"; larger values use str with "+" added.
    typed = cursorbuffer = abs(Data)<.1E7f?nfp(FloatRound(Data, this.digsright), this.digsleft, this.digsright):(Data>0?"+"+str(Data):str(Data));
    CursorCharIndex = typed.length();

    if (Data > MaxData) {
      typed = abs(MaxData)<.1E7f?nfp(FloatRound(MaxData, this.digsright), this.digsleft, this.digsright):(MaxData>0?"+"+str(MaxData):str(MaxData));
      CursorCharIndex = typed.length();
      Data = MaxData;
    }    

    if (Data < MinData) {
      typed = abs(MinData)<.1E7f?nfp(FloatRound(MinData, this.digsright), this.digsleft, this.digsright):(MinData>0?"+"+str(MinData):str(MinData));
      CursorCharIndex = typed.length();
      Data = MinData;
    } 
    if (abs(Data)<=Epslon || str(Data).equals("NaN")) {
      typed = cursorbuffer = nfp(0, this.digsleft, this.digsright);
      CursorCharIndex = typed.length();
      Data = 0;
    }
  }

  public float FloatRound(float x, float digs) {
    // Rounds to digs decimals, e.g. 2.46 with 1 gives round(24.6)/10 = 2.5.
    return round(x*pow(10, digs))/pow(10, digs);
  }

  public void keyPressed() {
    if (OnFocus == true) {
      KeyFilter();
    }
  }
  public void mouseClicked() {
    super.mouseClicked();
    if (OnFocus == false) {
      typed = abs(Data)<.1E7f?nfp(FloatRound(Data, digsright), digsleft, digsright):(Data>0?"+"+str(Data):str(Data));
      CursorCharIndex = typed.length()/2;
      cursorbuffer = typed.substring(0, CursorCharIndex);
    }
  }


  /**
   * Filters a key before it reaches KeyControl, then reparses, clamps and reformats Data. Up/Down
   * step the value by the place of the digit left of the cursor.
   */
  public void KeyFilter() {
    int bloqueado = 0, i, j, k, m; 
    final char T_INCREASE = UP;
    final char T_DECREASE = DOWN;
    float guarda;
    switch (key) {

    case '0': 

    case '1': 

    case '2': 

    case '3': 

    case '4': 

    case '5': 

    case '6': 

    case '7': 

    case '8': 

    case '9': 
      // A digit may not be typed directly before a sign; it then falls through to the CODED
      // switch, where the default case inserts it unless blocked.
      if (typed.length () > CursorCharIndex && (typed.charAt(CursorCharIndex) == '+' ||typed.charAt(CursorCharIndex) == '-'))bloqueado = 1;
    case CODED: 

      switch (keyCode) {

      case T_INCREASE:

        j = -1;
        k = typed.length();

        for (i = 0; i < typed.length(); i++) {
          if (typed.charAt(i) == '.')j = i;
          if (typed.charAt(i) == 'e' || typed.charAt(i) == 'E')k = i;
        }

        if (CursorCharIndex <= k) {

          // j is the decimal point's index. For "+12.3", cursor 2 adds 10, cursor 3 adds 1 and
          // cursor 5 adds 0.1, i.e. the place of the digit left of the cursor.
          if (j == -1 && CursorCharIndex != 0) 
            guarda = pow(10, typed.length()-CursorCharIndex);
          else if (CursorCharIndex <= j) 
            guarda = pow(10, -(CursorCharIndex-j));
          else guarda = pow(10, -(CursorCharIndex-j-1));

          // The step is skipped when it would reach MaxData, so the value never exceeds the limit
          // through arrows.
          Data+= Data + guarda >= MaxData?0:guarda;
          typed = Data<.1E7f?nfp(FloatRound(Data, digsright), digsleft, digsright):(Data>0?"+"+str(Data):str(Data));
          if (CursorCharIndex > typed.length())
            CursorCharIndex = typed.length();        
          cursorbuffer = typed.substring(0, CursorCharIndex);
        } 
        else {
          // With the cursor in the exponent, Data is scaled by a power of ten chosen from the
          // cursor's place there, multiplying or dividing according to the exponent's sign.
          String expoente = typed.substring(k+1, typed.length());
          guarda = pow(10, pow(10, expoente.length()+1-(CursorCharIndex-k)));
          if (expoente.charAt(0) == '-') {
            Data/=guarda;
          } 
          else {
            Data*=guarda;
          }
          typed = Data<.1E7f?nfp(FloatRound(Data, digsright), digsleft, digsright):(Data>0?"+"+str(Data):str(Data));
          if (CursorCharIndex > typed.length())
            CursorCharIndex = typed.length();        
          cursorbuffer = typed.substring(0, CursorCharIndex);
        }
        break;

      case T_DECREASE:

        m = -1;
        k = typed.length();

        for (i = 0; i < typed.length(); i++) {
          if (typed.charAt(i) == '.')m = i;
          if (typed.charAt(i) == 'e' || typed.charAt(i) == 'E')k = i;
        }

        if (CursorCharIndex <= k) {

          if (m == -1 && CursorCharIndex != 0) 
            guarda = pow(10, typed.length()-CursorCharIndex);
          else if (CursorCharIndex <= m) 
            guarda = pow(10, -(CursorCharIndex-m));
          else guarda = pow(10, -(CursorCharIndex-m-1));

          // The step is skipped when it would reach MinData, the mirror of the increase case.
          Data-= Data - guarda <= MinData?0:guarda;
          typed = Data<.1E7f?nfp(FloatRound(Data, digsright), digsleft, digsright):(Data>0?"+"+str(Data):str(Data));
          if (CursorCharIndex > typed.length())
            CursorCharIndex = typed.length();        
          cursorbuffer = typed.substring(0, CursorCharIndex);
        } 
        else {
          String expoente = typed.substring(k+1, typed.length());
          guarda = pow(10, pow(10, expoente.length()+1-(CursorCharIndex-k)));
          if (expoente.charAt(0) == '-') {
            Data*=guarda;
          } 
          else {
            Data/=guarda;
          }
          typed = Data<.1E7f?nfp(FloatRound(Data, digsright), digsleft, digsright):(Data>0?"+"+str(Data):str(Data));
          if (CursorCharIndex > typed.length())
            CursorCharIndex = typed.length();        
          cursorbuffer = typed.substring(0, CursorCharIndex);
        }
        break;

      default: 

        if (bloqueado == 0) KeyControl();
        break;
      }
      break;

    case '.': 
      // A decimal point is accepted only if the text has none yet.
      for (k = 0; k < typed.length(); k++) if (typed.charAt(k) == '.') bloqueado = 1;
      if (bloqueado == 0) {
        KeyControl();
        Data = parseFloat(typed);
      }
      break;

    case '+':
    case '-': 
      // A sign is accepted only at the start when there is no leading sign, or right after an e; a
      // second sign elsewhere blocks it.
      if (((typed.charAt(0) == '-' || typed.charAt(0) == '+') && (CursorCharIndex == 1 || CursorCharIndex == 0)) || CursorCharIndex > 0 && (typed.charAt(CursorCharIndex-1) != 'e' && typed.charAt(CursorCharIndex-1) != 'E')) bloqueado = 1;
      for (k = 1; k < typed.length(); k++) if ((typed.charAt(k) == '-' || typed.charAt(k) == '+') && CursorCharIndex != 0) bloqueado = 1;
      if (bloqueado == 0) KeyControl();
      break; 

    case 'e': 

    case 'E':
      // An e is accepted only once and never before a decimal point or comma. After inserting it,
      // a trailing 0 exponent and a leading mantissa 1 are added when missing.
      for (k = 1; k < typed.length(); k++) {
        if (typed.charAt(k) == 'e' || typed.charAt(k) == 'E')
          bloqueado = 1;
        if (CursorCharIndex < typed.length()) {
          for (m = CursorCharIndex; m < typed.length(); m++)
            if (typed.charAt(m) == '.' || typed.charAt(m) == ',')bloqueado=1;
        }
      }
      if (bloqueado == 0) {
        KeyControl();
        if (CursorCharIndex == typed.length())typed+='0';
        if (CursorCharIndex == 1 || typed.charAt(CursorCharIndex-2) == '+' || typed.charAt(CursorCharIndex-2) == '-') {
          typed=typed.substring(0, CursorCharIndex-1)+'1'+typed.substring(CursorCharIndex-1, typed.length());
          CursorCharIndex++;  
          cursorbuffer = typed.substring(0, CursorCharIndex);
        }
      }    
      break; 

    case BACKSPACE:

    case DELETE: 
      KeyControl();
      // Empty text becomes "0.0" with the cursor after the first character, so parseFloat always
      // has something to read.
      if (typed.length() == 0) {
        typed = "0.0";
        Data = 0;
        cursorbuffer = "0";
        CursorCharIndex = 1;
      }
      // These repairs keep the text parseable: a 0 after a dangling e or sign, removal of a
      // doubled sign, and a 1 before an e left at the start.
      if (CursorCharIndex > 1 && (typed.charAt(CursorCharIndex-1) == 'e' || typed.charAt(CursorCharIndex-1) == 'E')&& typed.length() == CursorCharIndex) typed+='0';
      if (CursorCharIndex > 1 && CursorCharIndex == typed.length() && (typed.charAt(CursorCharIndex-1) == '+' || typed.charAt(CursorCharIndex-1) == '-')) typed+='0';
      if (typed.length() > CursorCharIndex&&(typed.charAt(0) == '+' || typed.charAt(0) == '-') && (typed.charAt(CursorCharIndex) == '+' || typed.charAt(CursorCharIndex) == '-')) typed=typed.substring(0, CursorCharIndex)+typed.substring(CursorCharIndex+1, typed.length());
      if (typed.length() > CursorCharIndex && (typed.charAt(0) == 'e' || typed.charAt(0) == 'E' || ((typed.charAt(0) == '+' || typed.charAt(0) == '-') && (typed.charAt(1) == 'e' || typed.charAt(1) == 'E')))) {
        typed=typed.substring(0, CursorCharIndex)+'1'+typed.substring(CursorCharIndex, typed.length());
        CursorCharIndex+=1;  
        cursorbuffer = typed.substring(0, CursorCharIndex);
      }
      break; 

    case ENTER:

    case RETURN:
      OnFocus = false;
      break;
    } 

    // Every key ends with the value reparsed from text and clamped. When focus is lost, the text
    // is reformatted or snapped to "0".
    Data = parseFloat(typed);

    if (Data > MaxData) {
      cursorbuffer = typed = abs(MaxData)<.1E7f?nfp(FloatRound(MaxData, digsright), digsleft, digsright):(MaxData>0?"+"+str(MaxData):str(MaxData));
      CursorCharIndex = typed.length();
      Data = MaxData;
    }    
    if (Data < MinData) {
      cursorbuffer = typed = abs(MinData)<.1E7f?nfp(FloatRound(MinData, digsright), digsleft, digsright):(MinData>0?"+"+str(MinData):str(MinData));
      CursorCharIndex = typed.length();
      Data = MinData;
    }
    if (OnFocus == false) {
      if (abs(Data)<=Epslon || str(Data).equals("NaN")) {
        typed = cursorbuffer = str(0);
        CursorCharIndex = typed.length();
        Data = 0;
      }
      else {
        typed = abs(Data)<.1E7f?nfp(FloatRound(Data, digsright), digsleft, digsright):(Data>0?"+"+str(Data):str(Data));
        CursorCharIndex = typed.length()/2;
        cursorbuffer = typed.substring(0, CursorCharIndex);
      }
    }
  }

  public float getData() {
    return Data;
  }
  /**
   * Called each frame by menul; it formats the value like the constructor and parks the cursor
   * mid-text.
   */
  public void setData(float dado) {
    Data = dado;
    typed = abs(Data)<.1E7f?nfp(FloatRound(Data, digsright), digsleft, digsright):(Data>0?"+"+str(Data):str(Data));
    CursorCharIndex = typed.length()/2;
    cursorbuffer = typed.substring(0, CursorCharIndex);
  }
}








/**
 * Paints one overlay per code: -1 intro text, 0 start menu image, 1 credits, 2 references, 3, 4
 * and 10 full-screen info images. Callers may paint several in one frame.
 */
public void funcaoVerMais(int opcao) {
  noStroke();
  if (opcao ==-1) {

      Pend1.update(offset);
      image(pend, -210, 50);
      fill(0, 240);
      fill(255);
      rect(350, 100, 500, 400);
      fill(0);
      textSize (30);
      text ("TESTE DE IMPACTO CHARPY", 600, 140);
      textSize(24);
      text("Nesta animação descrevemos o \nfuncionamento de um ENSAIO DE \nIMPACTO POR PÊNDULO. A influência \nda temperatura na energia necessária \npara fraturar um corpo de prova e\n a Transição Dútil - Frágil, são abordadas.", 600, 310);
      noStroke();
      credito.mostrar();
      fill(255,0,0);
     textSize(60);
     text("ANIMAÇÃO EM REVISÃO", 450, 600);

    }


   if (opcao==0){
      Pend1.update(offset);
      image(pend, -210, 50);
      fill(0, 240);
      fill(0);
      // liberar turns true only with the button up, so menu hit tests in mousePressed stay off
      // until the press that opened the menu has ended.
      if (!mousePressed)
        liberar = true;
      noStroke();
      image(inicial, 330, 100);
      credito.mostrar();
    }

  if (opcao == 1) {
    fill(0, 240);
    rect(0, 0, width, height);
    fill (255, 100);
    rect(150, 100, 600, 500);
    fill(0);
    textSize(40);
    text("Créditos", 450, 140);
    textSize(12);
    textAlign(LEFT);
    text("Desenvolvimento: Helena Duarte Lima ( Aluna do 2º ano do Curso de Engenharia\n                                 Química - Escola Politécnica da Universidade de São Paulo, \n                                 São Paulo - SP, Brasil)\n\nOrientação: Rosa Marta Vieira Santos (Departamento de Engenharia Metalúrgica\n                      e de Materiais, Escola Politécnica da Universidade de São Paulo,\n                      São Paulo - SP, Brasil)\n\nDesenvolvido em:  \n                                  \n\nApoio: A simulação 'Ensaio de Pêndulo' foi desenvolvida no contexto do\n             projeto 'Animações para disciplinas Introdutórias de Ciência e\n             Engenharia dos Materiais', integrante do 'Programa Ensinar com\n             Pesquisa' da Pró-Reitoria de Graduação da Universidade de São\n             Paulo, à qual expressamos nossos agradecimentos pela concessão\n             da bolsa de Iniciação Científica (Projeto 2881 - ano 2011).\n\n                                         Última atualização: 04/01/2013", 220, 200);


    textAlign(CENTER);
    image(logoProcessing, 335, 335, 40, 40);

    fill(0xff13059b);
    text("Processing", 355, 395);

    strokeWeight(1);
    stroke(0xff13059b);
    line(325, 397, 388, 397 );


    noStroke();
    fill(0xfff00f2d);

    // The red close box; mousePressed tests the same 710..730 by 110..130 square.
    rect(710, 110, 20, 20);
    stroke(255);
    strokeWeight(2);
    line(713, 113, 713+14, 113+14);
    line(713+14, 113, 713, 113+14);
    noStroke();    
    avancarref.mostrar();
  } 


  if (opcao == 2) {
    fill(0, 240);
    rect(0, 0, width, height);
    fill (255, 100);
    rect(150, 100, 600, 500);
    fill(0);
    textSize(40);
    text("Referências", 450, 160);
    textSize(15);
    textAlign(LEFT);
    text("World Steel Association, MATTER, The University of Liverpool. 'Charpy Testing'\n<http://www.steeluniversity.org/content/html/eng/charpy-test.asp?>\nAcessado em 28 de abril de 2012\n\nGodefroid, L. B.,Cândido, L. C., Silva, J. G. A. ' Comportamento em fadiga de um\naço estrutural patinável soldado'\n<http://www.scielo.br/scielo.php?script=sci_arttext&pid=S0370-44672002000200004>\n Acessado em 20 de maio de 2012\n\nCentro de Informação Metal Mecânica. 'Teste Charpy'\n<http://www.cimm.com.br/portal/material_didatico/6582-teste-charpy>\nAcessado em 23 de maio de 2012", 180, 250);

    textAlign(CENTER);
    fill(0xfff00f2d);
    rect(710, 110, 20, 20);
    stroke(255);
    strokeWeight(2);
    line(713, 113, 713+14, 113+14);
    line(713+14, 113, 713, 113+14);
    noStroke();


    // voltarcred sits where avancarref was, so the same spot pages back to credits.
    voltarcred.mostrar();


  }

  if (opcao ==3) {
    fill(0, 240);
    rect(0, 0, width, height);
        image(energia1, 150,60);
  }

  if (opcao ==4) {
    fill(0, 240);
    rect(0, 0, width, height);

       image(corpoprova1, 70,70);

  }

  // The graph overlay closes through the square at 790..810 by 80..100 in mousePressed.
  if (opcao ==10) {
    fill(0, 240);
    rect(0, 0, width, height);
       image(grafico1, 70,70);
  }
}



  static public void main(String[] args) {
    // Starts the sketch by class name, with the given window background colour.
    PApplet.main(new String[] { "--bgcolor=#F0F0F0", "pendulo3d6" });
  }
}
