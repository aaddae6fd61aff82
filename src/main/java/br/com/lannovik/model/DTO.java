/*
 * Base class for objects exchanged with the app's service. It carries a message, an error code, a
 * token, a version and an app name. Subclasses supply the id, and equality and hashing use only
 * the concrete class and that id. Both the app name and the version text are read from the
 * ApplicationContext singleton, so it must be set up before any subclass is constructed or
 * serialized.
 */
package br.com.lannovik.model;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import br.com.lannovik.utils.ApplicationContext;

public abstract class DTO {

    protected String mensagem;
    protected Integer codErro;
    protected String token = "YOUR_API_TOKEN";
    protected Integer versao;
    protected String versaoApp;
    /**
     * Runs in the field initializer, so every construction calls ApplicationContext.getInstance().
     */
    protected String appNome = ApplicationContext.getInstance().getAppNome();

    /**
     * Each call adds the text and then a newline. From a null message, adding "a" then "b" gives
     * "a\nb\n".
     */
    public void adicionarMensagem(String mensagem) {
        if (this.mensagem == null) {
            this.mensagem = "";
        }

        this.mensagem = this.mensagem + mensagem + "\n";
    }

    /**
     * True for any non-null code, including 0.
     */
    public boolean possuiErro() {
        return codErro != null;
    }

    public abstract Long getId();

    public Integer getCodErro() {
        return codErro;
    }

    public void setCodErro(Integer codErro) {
        this.codErro = codErro;
    }

    /**
     * Rebuilt on every call from the installed package: versionName, a space, then the appNome
     * field. This overwrites whatever setVersaoApp stored. If the package lookup throws
     * NameNotFoundException, the result is "".
     */
    public String getVersaoApp() {
        String versao = "";
        try {
            PackageInfo pinfo = ApplicationContext.getInstance().getContainerPrincipal().getContext().getPackageManager().getPackageInfo(ApplicationContext.getInstance().getContainerPrincipal().getContext().getPackageName(), 0);
            versao = pinfo.versionName + " " + appNome;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        this.versaoApp = versao;
        return versaoApp;

    }

    public void setVersaoApp(String versao) {
        this.versaoApp = versao;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return "YOUR_API_TOKEN";
    }

    public abstract void setId(Long id);

    /**
     * This is 31 plus the id's hash, or 31 when the id is null.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((getId() == null) ? 0 : getId().hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DTO other = (DTO) obj;
        // Two objects of the same class that both have a null id are equal.
        if (getId() == null) {
            if (other.getId() != null)
                return false;
        } else if (!getId().equals(other.getId()))
            return false;
        return true;
    }


    public Integer getVersao() {
        return versao;
    }

    public void setVersao(Integer versao) {
        this.versao = versao;
    }

    /**
     * Reads the singleton, not the field. A value passed to setAppNome affects only getVersaoApp.
     */
    public String getAppNome() {
        return ApplicationContext.getInstance().getAppNome();
    }

    public void setAppNome(String appNome) {
        this.appNome = appNome;
    }
}
