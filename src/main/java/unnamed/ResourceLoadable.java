package unnamed;

/**
 Ресурс, загружаемый по имени файла.
 */
public interface ResourceLoadable extends Codable {
    /**
     Задает имя файла ресурса для загрузки.
     */
    void loadFromPath( String path );
}
